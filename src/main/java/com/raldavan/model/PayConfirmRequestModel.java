package com.raldavan.model;

import com.raldavan.model.beans.serversent.BaseBean;

/**
 * 支付结果确认：paystatus 2 为已支付
 */
public class PayConfirmRequestModel extends BaseBean {

    private String userhash;
    private String orderno;
    private int paychannel;
    private int userid;
    private int paystatus;

    public String getUserhash() {
        return userhash;
    }

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getPaychannel() {
        return paychannel;
    }

    public void setPaychannel(int paychannel) {
        this.paychannel = paychannel;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }
}
