/*
 * Write-only search request body holding the user id, organization id and search key as strings.
 */
package com.raldavan.model;

import com.raldavan.model.beans.serversent.BaseBean;

/**
 * 搜索
 */
public class SearchRequestModel extends BaseBean {

    private String userid;
    private String orgid;
    private String key;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
