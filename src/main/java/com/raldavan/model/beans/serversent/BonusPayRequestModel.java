/*
 * Write-only request body for paying with a bonus, holding the user token, fee, order number and
 * user id.
 */
package com.raldavan.model.beans.serversent;

/**
 * 红包支付
 */
public class BonusPayRequestModel extends BaseBean {

    private String usertoken;
    /**
     * fee and userid are strings here, unlike the int user ids in the other request models.
     */
    private String fee;
    private String orderno;
    private String userid;

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
