/*
 * Maps a tap in the share grid to a social platform and asks the fragment to share there.
 * Logged-out users are sent to LoginActivity instead.
 */
package com.raldavan.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.raldavan.activity.LoginActivity;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class BonusShareItemClickListener implements AdapterView.OnItemClickListener {
    final BonusShareFragment fragment;

    BonusShareItemClickListener(BonusShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppPrefs.isLoggedIn()) {
            fragment.navigateTo(LoginActivity.class);
            return;
        }
        // In single-type mode, positions shift up by one, so the first item maps to case 1 (SINA)
        // and WEIXIN_CIRCLE is never chosen.
        if (AppUtils.isSingleType()) {
            position = position + 1;
        }
        fragment.platformId = position;
        // A platformId outside 0 to 3 matches no case, so shareTo receives null.
        SHARE_MEDIA platforms = null;
        switch (fragment.platformId) {
            case 0:
            {
                platforms = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            }
            case 1:
            {
                platforms = SHARE_MEDIA.SINA;
                break;
            }
            case 2:
                platforms = SHARE_MEDIA.QZONE;
                break;
            case 3:
                platforms = SHARE_MEDIA.SMS;
                break;
        }
        fragment.shareTo(platforms);
    }
}
