/*
 * Forwards a tap to the adapter's dispatchItemClick with the position fixed at bind, which reaches
 * the callback's onItemClick.
 */
package com.raldavan.adapter;

import android.view.View;

class TrollyRemoveClickListener implements View.OnClickListener {
    final TrollyAdapter adapter;
    final int position;

    TrollyRemoveClickListener(TrollyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchItemClick(position);
    }
}
