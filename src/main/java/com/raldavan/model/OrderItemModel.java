/*
 * Plain holder for an order number, an integer money amount and an integer finish value. It has
 * public fields as well as getters and setters, and is not Parcelable.
 */
package com.raldavan.model;

public class OrderItemModel {
    public String orderno;
    public int money;
    public int finish;

    public int getFinish() {
        return finish;
    }

    public int getMoney() {
        return money;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }
}
