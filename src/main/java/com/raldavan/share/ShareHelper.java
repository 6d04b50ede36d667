/*
 * Gives UmengShareBase the app ids and keys for two platforms through four getter overrides. It
 * also adds share, which hands one chosen platform and the content to postShareTo.
 */
package com.raldavan.share;

import android.app.Activity;

import com.raldavan.library.umeng.UmengShareBase;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 应用的分享工具: 第三方平台的应用id与key, 以及对单个平台的分享.
 */
public class ShareHelper extends UmengShareBase {

    /**
     * Fixed values returned by the getter overrides below; nothing else in this class reads them.
     */
    private static final String QZONE_APP_ID = "raldavan-qzone";
    private static final String QZONE_APP_KEY = "raldavan-qzone-key";
    private static final String WEIXIN_APP_ID = "raldavan-weixin";
    private static final String WEIXIN_APP_KEY = "raldavan-weixin-key";

    public ShareHelper(Activity activity) {
        super(activity);
    }

    /**
     * The media list is passed to the base class as given.
     */
    public ShareHelper(Activity activity, SHARE_MEDIA... medias) {
        super(activity, medias);
    }

    /**
     * 直接分享到用户选择的平台
     */
    public void share(SHARE_MEDIA media, String title, String content, String targetUrl, int imageResId,
            SocializeListeners.SnsPostListener listener) {
        // Title, content, link, image resource and listener are all passed on unchanged.
        postShareTo(media, title, content, targetUrl, imageResId, listener);
    }

    @Override
    public String getQzoneAppId() {
        return QZONE_APP_ID;
    }

    @Override
    public String getQzoneAppKey() {
        return QZONE_APP_KEY;
    }

    @Override
    public String getWeixinAppId() {
        return WEIXIN_APP_ID;
    }

    @Override
    public String getWeixinAppKey() {
        return WEIXIN_APP_KEY;
    }
}
