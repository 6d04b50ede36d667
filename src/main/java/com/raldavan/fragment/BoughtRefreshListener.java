/*
 * Swipe-to-refresh on the bought list reloads the bought magazines through the fragment.
 */
package com.raldavan.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class BoughtRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BoughtFragment fragment;

    BoughtRefreshListener(BoughtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadBoughtMagazines();
    }
}
