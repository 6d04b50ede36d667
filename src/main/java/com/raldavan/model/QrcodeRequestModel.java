/*
 * Write-only request body for a QR code lookup, holding the user id, QR id, organization id and
 * the scanned string.
 */
package com.raldavan.model;

import com.raldavan.model.beans.serversent.BaseBean;

/**
 * 二维码查询
 */
public class QrcodeRequestModel extends BaseBean {

    /**
     * userid and qrid are ints and read as 0 if never set.
     */
    private int userid;
    private int qrid;
    private String orgid;
    private String qrstring;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setQrid(int qrid) {
        this.qrid = qrid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public void setQrstring(String qrstring) {
        this.qrstring = qrstring;
    }
}
