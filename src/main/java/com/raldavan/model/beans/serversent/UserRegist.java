/*
 * Holds a phone registration request: number, user hash, verification code and password. The int
 * userid stays 0 unless setUserid is called, and the class comment uses that value to tell binding
 * apart from registering.
 */
package com.raldavan.model.beans.serversent;

/**
 * 手机号注册，userid 大于 0 时为绑定手机
 */
public class UserRegist extends BaseBean {

    private String phonenum;
    private String userhash;
    private String verifycode;
    private String password;
    private int userid;

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
