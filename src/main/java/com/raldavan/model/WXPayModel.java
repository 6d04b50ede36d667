/*
 * Read-only holder for payment parameters: app id, nonce string, timestamp, prepay id, partner id
 * and signature. All are strings, with getters and no setters.
 */
package com.raldavan.model;

/**
 * 微信预支付返回的支付参数
 */
public class WXPayModel {

    private String appid;
    private String noncestr;
    private String timestamp;
    private String prepayid;
    private String partnerid;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getSign() {
        return sign;
    }
}
