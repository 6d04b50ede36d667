/*
 * Passes page selection from the bookshelf ViewPager to its fragment. onPageSelected stores the
 * new index in currentTab and then calls handleTabAction with the same index. The scroll and
 * scroll-state callbacks do nothing, so only a settled selection changes the tab.
 */
package com.raldavan.fragment;

import android.support.v4.view.ViewPager;

/**
 * Keeps BookShelfFragment.currentTab on the shown page and switches the title actions with it.
 */
class BookShelfPageListener implements ViewPager.OnPageChangeListener {

    final BookShelfFragment fragment;

    BookShelfPageListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentTab = position;
        fragment.handleTabAction(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
