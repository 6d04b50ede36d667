/*
 * Pull-to-refresh handler that resets the fragment to page 1, so the network reply is cached as a
 * first page, and then fetches items.
 */
package com.raldavan.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class BonusDealLibraryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BonusDealLibraryFragment fragment;

    BonusDealLibraryRefreshListener(BonusDealLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.loadItemsFromNetwork();
    }
}
