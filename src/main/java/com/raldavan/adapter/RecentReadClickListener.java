/*
 * Forwards a tap on a recent-read cover to the adapter's item-click dispatch, passing the holder's
 * cover view and the position fixed when the row was bound.
 */
package com.raldavan.adapter;

import android.view.View;

class RecentReadClickListener implements View.OnClickListener {
    final RecentReadAdapter adapter;
    final RecentReadAdapter.RecentReadViewHolder holder;
    final int position;

    RecentReadClickListener(RecentReadAdapter adapter, RecentReadAdapter.RecentReadViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchItemClick(holder.coverView, position);
    }
}
