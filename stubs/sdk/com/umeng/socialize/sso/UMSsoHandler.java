/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize; not served by Maven Central, needs
 * the share platforms apps and Umeng servers): a platform handler. The platforms' client apps are never installed
 * here, and no sign-in result ever comes back.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

    /** The request code this handler answers to. */
    public abstract int getRequestCode();

    public boolean isClientInstalled() {
        return false;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /** A sign-in result: none ever comes back here, so there is nothing to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
