package com.raldavan.model;

import com.raldavan.model.beans.serversent.BaseBean;

/**
 * 搜索
 */
public class SearchRequestModel extends BaseBean {

    private String userid;
    private String orgid;
    private String key;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
