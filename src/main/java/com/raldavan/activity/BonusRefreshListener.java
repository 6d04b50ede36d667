/*
 * Turns a swipe-to-refresh gesture on the bonus detail screen into a new orders request on the
 * activity.
 */
package com.raldavan.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class BonusRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BonusDetailActivity activity;

    BonusRefreshListener(final BonusDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestOrders();
    }
}
