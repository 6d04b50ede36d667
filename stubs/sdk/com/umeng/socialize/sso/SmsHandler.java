/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize; not served by Maven Central, needs
 * the share platforms apps and Umeng servers): a platform handler.
 */
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {

    public SmsHandler() {
    }

    @Override
    public int getRequestCode() {
        return 5651;
    }
}
