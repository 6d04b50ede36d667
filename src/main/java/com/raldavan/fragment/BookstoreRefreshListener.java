/*
 * Handles swipe-to-refresh for the bookstore fragment.
 */
package com.raldavan.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class BookstoreRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BookstoreFragment fragment;

    BookstoreRefreshListener(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.categoryMode) {
            // Tab 0 is recent reads and any other tab index is downloads; those tabs only redraw
            // their current adapter and do not reload.
            if (fragment.tabIndex == 0) {
                if (fragment.recentAdapter != null) {
                    fragment.recentAdapter.notifyDataSetChanged();
                }
            } else {
                if (fragment.downloadAdapter != null) {
                    fragment.downloadAdapter.notifyDataSetChanged();
                }
            }
            // Outside category mode nothing is loading, so both spinners are hidden right away.
            fragment.magItemRecycler.hideMoreProgress();
            fragment.magItemRecycler.hideProgress();
        } else {
            // Paging restarts at 1 before the reload, so the result is treated as a first page and
            // cached by the class-context listener.
            fragment.page = 1;
            fragment.loadCategoryFromServer();
        }
    }
}
