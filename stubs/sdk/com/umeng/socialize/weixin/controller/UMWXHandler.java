/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize; not served by Maven Central, needs
 * the share platforms apps and Umeng servers): the WeChat handler (chat or moments).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appKey) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    @Override
    public int getRequestCode() {
        return toCircle ? 10087 : 10086;
    }
}
