/*
 * Shows a toast when the reader pager is dragged past either end.
 */
package com.raldavan.activity;

import com.raldavan.R;
import com.raldavan.widget.RaldavanViewPager;

class PageEdgeListener implements RaldavanViewPager.BoundScrollCallback {

    final ReaderMainActivity activity;

    PageEdgeListener(ReaderMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBoundScroll(int index) {
        // Index 0 shows the tips_message_reachlast text. Every other index shows
        // tips_message_reachfirst.
        if (index == 0) {
            activity.showToast(activity.getString(R.string.tips_message_reachlast));
        } else {
            activity.showToast(activity.getString(R.string.tips_message_reachfirst));
        }
    }
}
