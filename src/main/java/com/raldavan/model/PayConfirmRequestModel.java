/*
 * Write-only request body that confirms a payment. It holds the order number and user hash as
 * strings, and the pay channel, user id and pay status as ints.
 */
package com.raldavan.model;

import com.raldavan.model.beans.serversent.BaseBean;

/**
 * 支付结果确认：paystatus 2 为已支付
 */
public class PayConfirmRequestModel extends BaseBean {

    private String userhash;
    private String orderno;
    /**
     * The int fields default to 0 when their setter is never called, while unset strings stay
     * null.
     */
    private int paychannel;
    private int userid;
    private int paystatus;

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setPaychannel(int paychannel) {
        this.paychannel = paychannel;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }
}
