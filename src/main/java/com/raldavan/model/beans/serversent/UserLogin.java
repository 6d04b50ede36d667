/*
 * Holds a phone login request: user name, password, user hash and verification code. Only the
 * password can be read back, through getPassword; the other fields can only be set.
 */
package com.raldavan.model.beans.serversent;

/**
 * 手机号登录
 */
public class UserLogin extends BaseBean {

    private String username;
    private String password;
    private String userhash;
    private String verifycode;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }
}
