/*
 * Write-only request body for fetching the server-side cart, holding the user hash, int user id
 * and user token.
 */
package com.raldavan.model;

import com.raldavan.model.beans.serversent.BaseBean;

/**
 * 获取服务端购物车
 */
public class TrollyGetRequestModel extends BaseBean {

    private String userhash;
    /**
     * userid reads as 0 if never set.
     */
    private int userid;
    private String usertoken;

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }
}
