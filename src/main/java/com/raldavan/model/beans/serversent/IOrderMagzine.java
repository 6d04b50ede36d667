/*
 * Extends the magazine id with a purchased package id and a quantity, the three values an order
 * line carries; both added ints default to 0.
 */
package com.raldavan.model.beans.serversent;

/**
 * 提交订单时 （buypackageid 和 magazineid和quantity）
 * <p>
 * 杂志订单 基本类 （结算中心和订单详情中）
 * 特殊的属性为购买的 包id
 */
public class IOrderMagzine extends IMagzine {

    private int buypackageid;
    private int quantity;

    public int getBuypackageid() {
        return buypackageid;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setBuypackageid(int buypackageid) {
        this.buypackageid = buypackageid;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
