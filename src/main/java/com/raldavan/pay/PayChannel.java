package com.raldavan.pay;

import android.app.Activity;

/**
 * 支付渠道：支付宝或微信
 */
public abstract class PayChannel {

    protected final Activity activity;

    public PayChannel(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param title   商品名称
     * @param desc    商品描述
     * @param price   金额(元)
     * @param orderNo 订单号
     */
    public abstract void pay(String title, String desc, String price, String orderNo,
                             PayResultListener listener);
}
