/*
 * Bonus request that identifies the user by hash, int id, token and session id, on top of
 * BaseBonusRequestModel.
 */
package com.raldavan.model;

/**
 * 按用户获取红包
 */
public class UidBonusRequestModel extends BaseBonusRequestModel {

    private String userhash;
    /**
     * userid is an int, so it is 0 if never set.
     */
    private int userid;
    private String usertoken;
    private String sessionid;

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
