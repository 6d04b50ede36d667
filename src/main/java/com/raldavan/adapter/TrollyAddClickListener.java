/*
 * Forwards a tap on the add tile to the adapter's dispatchAdd, which calls the callback's
 * onAddClick.
 */
package com.raldavan.adapter;

import android.view.View;

class TrollyAddClickListener implements View.OnClickListener {
    final TrollyAdapter adapter;
    final int position;

    TrollyAddClickListener(TrollyAdapter adapter,  int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchAdd(position);
    }
}
