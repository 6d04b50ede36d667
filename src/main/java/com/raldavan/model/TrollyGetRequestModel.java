package com.raldavan.model;

import com.raldavan.model.beans.serversent.BaseBean;

/**
 * 获取服务端购物车
 */
public class TrollyGetRequestModel extends BaseBean {

    private String userhash;
    private int userid;
    private String usertoken;

    public String getUserhash() {
        return userhash;
    }

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }
}
