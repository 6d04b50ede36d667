/*
 * Share-result listener bound to one platform and one text. Only a completion with status 200 on
 * that same platform submits the share task with the text; onStart does nothing.
 */
package com.raldavan.fragment;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareCompleteListener implements SocializeListeners.SnsPostListener {
    final BonusShareFragment fragment;
    final SHARE_MEDIA media;
    final String text;

    ShareCompleteListener(BonusShareFragment fragment, SHARE_MEDIA media, String text) {
        this.fragment = fragment;
        this.media = media;
        this.text = text;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
        // Other platforms or statuses are dropped without feedback, so a failed share never
        // reaches submitShareTask.
        if (status == 200 && platform == media) {
            fragment.submitShareTask(text);
        }
    }
}
