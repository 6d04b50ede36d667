package com.raldavan.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Share listener for the reader. After a share completes it maps the platform to a numeric type
 * and reports it to the activity.
 */
class ShareResultListener implements SocializeListeners.SnsPostListener {

    final ReaderMainActivity activity;

    ShareResultListener(ReaderMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
        // 0: WeChat (or other), 1: Sina, 2: QZone
        int type = 0;
        if (share_media== SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN) { type = 0; }
        else if (share_media == SHARE_MEDIA.SINA) {	type = 1; }
        else if (share_media == SHARE_MEDIA.QZONE) { type = 2; }
        // Only a status of 200 calls shareToPlatform. Any other status does nothing.
        if (i == 200) {
            activity.shareToPlatform(type);
        }
    }
}
