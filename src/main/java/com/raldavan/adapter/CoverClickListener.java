/*
 * Forwards a tap on a row's cover to the adapter's item-click dispatch, passing the holder's cover
 * view and the position fixed when the row was bound.
 */
package com.raldavan.adapter;

import android.view.View;

class CoverClickListener implements View.OnClickListener {
    final ClassContextAdapter adapter;
    final ClassContextAdapter.ItemViewHolder holder;
    final int position;

    CoverClickListener(ClassContextAdapter adapter, ClassContextAdapter.ItemViewHolder holder,  int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchItemClick(holder.cover, position);
    }
}
