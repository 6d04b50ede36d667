/*
 * Handles gestures on a page of the landscape reader: a single tap toggles the action bar, and a
 * double tap switches to the portrait reader.
 */
package com.raldavan.activity;

import android.view.View;

import com.raldavan.R;
import com.raldavan.views.GestureImageView;

class LandscapeGestureListener implements GestureImageView.DoubleTapListener {
    final LanscapeReadActivity.PlaceholderFragment fragment;

    LandscapeGestureListener(LanscapeReadActivity.PlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleTap(View view) {
        fragment.activity.toggleActionBar();
    }

    @Override
    public void onDoubleTap(View view) {
        // Only a double tap on the right page, outside fragment position 0, advances the current
        // page by one before the switch.
        if (view.getId() == R.id.iv_reader_rightpage) { // 下一页
            if (fragment.position != 0) fragment.activity.currentPage++;
        }

        fragment.activity.openPortraitReader();
    }
}
