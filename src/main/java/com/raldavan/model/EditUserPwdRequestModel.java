/*
 * Request body for changing or resetting a password. It is write-only, with six string fields
 * filled by setters and no getters, on top of BaseBean.
 */
package com.raldavan.model;

import com.raldavan.model.beans.serversent.BaseBean;

/**
 * 重置密码
 */
public class EditUserPwdRequestModel extends BaseBean {

    /**
     * Each field stays null until its setter is called.
     */
    private String userhash;
    private String oldpassword;
    private String password;
    private String verifycode;
    private String reason;
    private String phonenum;

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }
}
