/*
 * Request bean for switching the user role that carries hash, token and id plus the inherited
 * device info; it declares setters only.
 */
package com.raldavan.model.beans.serversent;

/**
 * 转换用户角色类型时发送此
 */
public class UserRole extends BaseBean {

    private String userhash;
    private String usertoken;
    private int userid;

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
