package com.raldavan.pay;

/**
 * 支付结果回调，在主线程调用
 */
public interface PayResultListener {

    /**
     * 未支付或支付失败
     */
    void onPayFailed();

    /**
     * 支付成功，需向服务端确认
     */
    void onPaySuccess();

    /**
     * 支付结果确认中
     */
    void onPayConfirming();
}
