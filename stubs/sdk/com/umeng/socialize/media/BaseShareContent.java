/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize; not served by Maven Central, needs
 * the share platforms apps and Umeng servers): the content shared to one platform. Nothing is
 * shared here, so the content is kept nowhere.
 */
package com.umeng.socialize.media;

public class BaseShareContent {

    public void setTitle(String title) {
    }

    public void setTargetUrl(String targetUrl) {
    }

    public void setShareMedia(UMImage image) {
    }

    public void setShareContent(String shareContent) {
    }
}
