/*
 * Holds a create-order request: the user's id, hash and token, an amount, the order type and the
 * list of magazine entries to order. Each field is set one by one, and the class has no getters.
 */
package com.raldavan.model.beans.serversent;

import java.util.List;

/**
 * 创建订单：ordertype 1 杂志，2 红包兑换，3 套餐
 */
public class OrderRequestModel extends BaseBean {

    private int userid;
    private String userhash;
    private String usertoken;
    private int amount;
    private int ordertype;
    /**
     * The list is stored by reference as passed, so later changes the caller makes to that list
     * show up in this request.
     */
    private List<IOrderMagzine> magdata;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public void setMagdata(List<IOrderMagzine> magdata) {
        this.magdata = magdata;
    }
}
