/*
 * Handles the second step of a WeChat payment. It takes the server's prepay parameters, passes
 * them to WXPayApi.pay and turns the outcome into a PayResultNotifier call. A request that fails,
 * or a response without data, both end in onPayFailed.
 */
package com.raldavan.pay;

import android.app.Activity;

import com.raldavan.business.Callbacks;
import com.raldavan.model.WXPayModel;
import com.raldavan.model.WXPrepayResponseModel;
import com.tencent.mm.sdk.openapi.WXPayApi;

/**
 * 取得预支付参数后调起微信支付；取不到参数视为支付失败
 */
class WxPrepayCallback implements Callbacks.ResponseCallback<WXPrepayResponseModel> {

    final Activity activity;
    final PayResultListener listener;

    WxPrepayCallback(Activity activity, PayResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResponse(WXPrepayResponseModel response) {
        WXPayModel order = response.getData();
        // A response with no order data is handled the same way as a failed request.
        if (order == null) {
            onFailure(response.getMessage());
            return;
        }
        WXPayApi api = new WXPayApi(activity, order.getAppid());
        int result = api.pay(order.getPartnerid(), order.getPrepayid(), order.getNoncestr(),
                order.getTimestamp(), order.getSign());
        // The notifier runs at once on this callback's thread rather than being posted to a
        // handler. Only a result equal to WXPayApi.RESULT_PAID counts as paid.
        new PayResultNotifier(listener, result == WXPayApi.RESULT_PAID).run();
    }

    @Override
    public void onFailure(String errorMessage) {
        new PayResultNotifier(listener, false).run();
    }
}
