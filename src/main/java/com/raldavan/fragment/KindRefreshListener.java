/*
 * Handles pull-to-refresh in KindFragment. With a year selected it reloads issues from the server;
 * otherwise it only redraws the issue adapter, and only if one exists.
 */
package com.raldavan.fragment;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class KindRefreshListener implements OnRefreshListener {
    final KindFragment kindFragment;

    KindRefreshListener(KindFragment kindFragment) {
        this.kindFragment = kindFragment;
    }


    @Override
    public void onRefresh() {
        if (kindFragment.selectedYear == null) {
            if (kindFragment.classAdapter != null) {
                kindFragment.classAdapter.notifyDataSetChanged();
            }
        } else {
            kindFragment.loadIssuesFromServer();
        }
    }
}
