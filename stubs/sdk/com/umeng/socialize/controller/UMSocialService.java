/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize; not served by Maven Central, needs
 * the share platforms apps and Umeng servers): the share service. Nothing can be shared here: every share answers
 * "not shared" (status NOT_SHARED) unless a test sets the static switch shared, which makes it
 * answer STATUS_SHARED (200). openShare stands for the user's pick in the panel: the first
 * platform the panel lists. The content set is sent nowhere.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

    public static final int STATUS_SHARED = 200;
    public static final int NOT_SHARED = 40000;

    /** Test switch: when true, shares complete as shared. */
    public static boolean shared = false;

    private final SocializeEntity entity = new SocializeEntity();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {
    }

    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        SHARE_MEDIA media = null;
        if (!getConfig().getPlatforms().isEmpty()) {
            media = getConfig().getPlatforms().get(0);
        }
        postShare(activity, media, listener);
    }

    public void postShare(Activity activity, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(media, shared ? STATUS_SHARED : NOT_SHARED, entity);
        }
    }
}
