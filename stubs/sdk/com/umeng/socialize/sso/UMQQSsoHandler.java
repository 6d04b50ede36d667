/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize; not served by Maven Central, needs
 * the share platforms apps and Umeng servers): a platform handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    @Override
    public int getRequestCode() {
        return 5653;
    }
}
