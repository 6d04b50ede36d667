/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize; not served by Maven Central, needs
 * the share platforms apps and Umeng servers): the content shared by SMS.
 */
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {

    public void setShareImage(UMImage image) {
        setShareMedia(image);
    }
}
