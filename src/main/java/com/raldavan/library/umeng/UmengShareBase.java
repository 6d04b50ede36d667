/*
 * Wraps the Umeng social SDK for sharing to WeChat, WeChat Moments, Sina Weibo, QZone, QQ and SMS
 * through one static UMSocialService shared by all instances. A constructor first registers
 * platform handlers, either a fixed default set or the given media, using app ids and keys that
 * the subclass supplies. Each share call then builds per-platform content with prepareShare. It
 * then either opens the SDK's share panel or posts directly to one platform.
 */
package com.raldavan.library.umeng;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 描述： UmengShareBase 对第三方分享功能的封装。如 微信，微信朋友圈，新浪微博，QQ，QQ空间等
 */
public abstract class UmengShareBase {

    private Activity activity;

    /**
     * Static, so every instance and subclass configures and shares through the same service
     * object.
     */
    static final UMSocialService socialService = UMServiceFactory.getUMSocialService(
            "com.umeng.share");

    public UmengShareBase(Activity activity) {
        this.activity = activity;
        setupDefaultPlatforms();
    }

    /**
     * Registers handlers only for the given media, and the panel lists exactly the media passed
     * in.
     */
    public UmengShareBase(Activity activity, SHARE_MEDIA... medias) {
        this.activity = activity;
        configurePlatforms(medias);
    }

    /**
     * 准备分享的内容
     */
    private void prepareShare(String title, String content, String targetUrl, int imageResId,
            SHARE_MEDIA media) {
        // One image built from the resource id is used for whichever platform is being prepared.
        UMImage image = new UMImage(activity, imageResId);
        // Stays null for SMS and for any media not matched below, so the common block is skipped
        // for them; SMS sets its content directly on the service.
        BaseShareContent shareContent = null; // 每个平台使用不同的分享内容
        if (media == SHARE_MEDIA.WEIXIN) {// 处理微信
            shareContent = new WeiXinShareContent();
        } else if (media == SHARE_MEDIA.SINA) { // 新浪微博
            shareContent = new SinaShareContent();
        } else if (media == SHARE_MEDIA.QZONE) { // QQ空间
            shareContent = new QZoneShareContent();
        } else if (media == SHARE_MEDIA.SMS) {
            SmsShareContent smsShareContent = new SmsShareContent();
            // The text and link are joined with a dot, so content "Hi" with target "T" gives
            // "Hi.T".
            smsShareContent.setShareContent(content + "." + targetUrl);
            smsShareContent.setShareImage(image);
            socialService.setShareMedia(smsShareContent);
        } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) { //微信朋友圈
            shareContent = new CircleShareContent();
        } else if (media == SHARE_MEDIA.QQ) { // QQ
            shareContent = new QQShareContent();
        }
        if (null != shareContent) {
            shareContent.setTitle(title);

            shareContent.setTargetUrl(targetUrl);

            shareContent.setShareMedia(image);

            // The plain content is set first and then overridden for two platforms: Sina appends
            // the link to the text, and Moments uses the content as its title.
            shareContent.setShareContent(content);

            if (media == SHARE_MEDIA.SINA) { // 新浪微博
                shareContent.setShareContent(content + "." + targetUrl);
            } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                // 微信朋友圈
                shareContent.setTitle(content);
            }
            socialService.setShareMedia(shareContent);
        }
    }

    /**
     * 准备分享的内容
     */
    private void prepareShareForMedias(String title, String content, String targetUrl,
            int imageResId,
            SHARE_MEDIA... medias) {

        // A null array prepares nothing; otherwise each media is prepared in the order given.
        if (null != medias) {
            for (SHARE_MEDIA media : medias) {
                prepareShare(title, content, targetUrl, imageResId, media);
            }
        }
    }

    /**
     * 处理微信的添加。一个处理微信，另一个处理微信朋友圈
     */
    private void setupWeixinHandler(boolean circleSupport) {
        // The credentials come from the subclass on each call, so the WeChat and Moments handlers
        // get the same id and key.
        String appId = getWeixinAppId();
        String appKey = getWeixinAppKey();

        UMWXHandler umwxHandler = new UMWXHandler(activity, appId, appKey);
        umwxHandler.setToCircle(circleSupport); // false 代表微信分享,true代表微信朋友圈
        umwxHandler.addToSocialSDK(); // 添加微信平台

    }

    /**
     * 配置基本的分享平台
     */
    private void configurePlatforms(SHARE_MEDIA... medias) {
        // Handlers are added here for WEIXIN_CIRCLE, SINA, QZONE, SMS and WEIXIN; any other media
        // given are still passed to setPlatforms below but get no handler from this loop.
        for (SHARE_MEDIA media : medias) {
            if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                setupWeixinHandler(true);
            } else if (media == SHARE_MEDIA.SINA) {
                setupSina();
            } else if (media == SHARE_MEDIA.QZONE) {
                setupQZone(); // 处理QQ空间
            }  else if (media == SHARE_MEDIA.SMS) {
                setupSms();
            } else if(media == SHARE_MEDIA.WEIXIN){
                setupWeixinHandler(false);
            }
        }
        //设置需要添加的平台
        socialService.getConfig().setPlatforms(medias);
    }

    /**
     * 处理微信，QQ安装的情况
     */
    public static boolean isClientInstalled(SHARE_MEDIA media) {
        // WEIXIN looks up the handler registered under 10086 and every other media looks up 0; the
        // result is whatever that handler's isClientInstalled reports.
        int platformCode = 0;
        if (media == SHARE_MEDIA.WEIXIN) {
            platformCode = 10086; // 微信的请求码
        }
        UMSsoHandler ssoHandler = socialService.getConfig()
                .getSsoHandler(platformCode);
        return ssoHandler.isClientInstalled();
    }

    /**
     * 设置默认的平台添加
     */
    private void setupDefaultPlatforms() {

        // 添加微信朋友圈
        setupWeixinHandler(true);
        // 添加微信平台
        setupWeixinHandler(false);
        // 添加新浪微博平台
        setupSina();
        // 添加QZone平台
        setupQZone();
        // 添加QQ平台
        setupQQ();
        // Umeng短信
        setupSms();

        // The SMS handler is registered above but SMS is absent from this list, so the default
        // panel shows the other five platforms.
        socialService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ);
    }

    /**
     * 配置新浪微博
     */
    private void setupSina() {
        // Sets Sina's callback address and its single-sign-on handler on the shared config.
        socialService.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com/sina2/callback"); // 配置回调地址
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());

        new SinaSsoHandler();
    }

    private void setupSms() {
        // The SMS handler takes no credentials, unlike the WeChat and QQ handlers.
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

    /**
     * 配置QQ空间
     */
    private void setupQZone() {
        String appId = getQzoneAppId();
        String appKey = getQzoneAppKey();
        // QZone and QQ are both built from the same QZone id and key that the subclass supplies.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, appId,
                appKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * 配置QQ
     */
    private void setupQQ() {
        String appId = getQzoneAppId();
        String appKey = getQzoneAppKey();
        UMQQSsoHandler umqqSsoHandler = new UMQQSsoHandler(activity, appId,
                appKey);
        umqqSsoHandler.addToSocialSDK();
    }

    /**
     * 获取QQ的appID
     */
    public abstract String getQzoneAppId();

    /**
     * 获取QQ的appKey
     */
    public abstract String getQzoneAppKey();

    /**
     * 获取微信的appID
     */
    public abstract String getWeixinAppId();

    /**
     * 获取微信的appKey
     */
    public abstract String getWeixinAppKey();

    /**
     * Returns the static service, which is the same object for every instance.
     */
    public UMSocialService getSocialService() {
        return socialService;
    }

    /**
     * 执行单个平台的分享
     */
    public void shareTo(SHARE_MEDIA media, String title, String content, String targetUrl, int imageResId,
            SocializeListeners.SnsPostListener listener) {
        // Content is prepared only for the chosen media before the panel opens.
        prepareShare(title, content, targetUrl, imageResId, media);
        socialService.openShare(activity, listener);
    }

    /**
     * 分享到多对平台
     */
    public void share(String title, String content, String targetUrl, int imageResId,
            SocializeListeners.SnsPostListener listener) {
        // Content is prepared for these five platforms before the panel opens; SMS gets none here.
        prepareShareForMedias(title, content, targetUrl, imageResId,SHARE_MEDIA.WEIXIN ,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ);
        socialService.openShare(activity, listener);
    }

    /**
     * 直接执行分享
     */
    public void postShareTo(SHARE_MEDIA media, String title, String content, String targetUrl,
            int imageResId,
            SocializeListeners.SnsPostListener listener) {
        prepareShare(title, content, targetUrl, imageResId, media);
        // Posts straight to the one media without showing the panel and reports the result to the
        // listener.
        socialService.postShare(activity, media, listener);
    }

}
