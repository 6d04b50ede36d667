package com.raldavan.model;

import com.raldavan.model.beans.serversent.BaseBean;

/**
 * 二维码查询
 */
public class QrcodeRequestModel extends BaseBean {

    private int userid;
    private int qrid;
    private String orgid;
    private String qrstring;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getQrid() {
        return qrid;
    }

    public void setQrid(int qrid) {
        this.qrid = qrid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getQrstring() {
        return qrstring;
    }

    public void setQrstring(String qrstring) {
        this.qrstring = qrstring;
    }
}
