/*
 * Tracks the selected page and scroll state on the RaldavanViewPager. When the user drags at the
 * first or last page without the page moving, it calls notifyBoundScroll on the pager.
 * onPageScrolled reads the two fields that the other two callbacks write.
 */
package com.raldavan.widget;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final RaldavanViewPager pager;

    PagerPageChangeListener(RaldavanViewPager raldavanViewPager) {
        pager = raldavanViewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // A zero-offset drag reports 1 on the first page and 0 on the last.
        if (pager.selectedPosition == 0) {
            if (positionOffsetPixels == 0 && pager.scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                pager.notifyBoundScroll(1);
            }

        } else if (pager.selectedPosition == pager.getAdapter().getCount() - 1) {
            if (positionOffsetPixels == 0 && pager.scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                pager.notifyBoundScroll(0);
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
        pager.selectedPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pager.scrollState = state;
    }
}
