/*
 * Starts a WeChat payment in two steps. pay sends the order number as a JSON prepay request
 * through BusinessApi, and WxPrepayCallback then opens the WeChat payment with the parameters the
 * server returns.
 */
package com.raldavan.pay;

import android.app.Activity;

import com.raldavan.business.BusinessApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：先向服务端取预支付参数，再调起微信支付
 */
public class WxPayChannel extends PayChannel {

    public WxPayChannel(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(String title, String desc, String price, String orderNo,
                    PayResultListener listener) {
        JSONObject prepay = new JSONObject();
        try {
            prepay.put("openid", "");
            prepay.put("orderno", orderNo);
            prepay.put("trade_type", "APP");
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number, which these literal keys and
            // string values cannot be, so the request is sent in any case.
            e.printStackTrace();
        }
        // The listener goes to the callback, which reports the result once the server has
        // answered.
        BusinessApi.getInstance().prepayWeChat(prepay.toString(),
                new WxPrepayCallback(activity, listener));
    }
}
