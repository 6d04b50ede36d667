package com.raldavan.widget;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final RaldavanViewPager pager;

    PagerPageChangeListener(RaldavanViewPager raldavanViewPager) {
        pager = raldavanViewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // pageState holds the selected page and lastPosition the scroll state (1 is
        // ViewPager.SCROLL_STATE_DRAGGING). A zero-offset drag reports 1 on the first page and 0
        // on the last.
        if (pager.pageState == 0) {
            if (positionOffsetPixels == 0 && pager.lastPosition == 1) {
                pager.notifyBoundScroll(1);
            }

        } else if (pager.pageState == pager.getAdapter().getCount() - 1) {
            if (positionOffsetPixels == 0 && pager.lastPosition == 1) {
                pager.notifyBoundScroll(0);
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
        pager.pageState = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pager.lastPosition = state;
    }
}
