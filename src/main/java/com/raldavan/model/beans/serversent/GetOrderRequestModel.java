/*
 * Holds a request for the order list: the user's id, hash and token, plus an order status and a
 * year. Each field is set through its setter, and the class has no getters.
 */
package com.raldavan.model.beans.serversent;

/**
 * 订单列表：orderstatus -1 全部
 */
public class GetOrderRequestModel extends BaseBean {

    private int userid;
    private String userhash;
    private String usertoken;
    private int orderstatus;
    private int year;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public void setOrderstatus(int orderstatus) {
        this.orderstatus = orderstatus;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
