/*
 * Forwards a tap on a row's operate button to the adapter's callback dispatch, passing the
 * holder's button and the position fixed when the row was bound.
 */
package com.raldavan.adapter;

import android.view.View;

class OperateClickListener implements View.OnClickListener {
    final ClassContextAdapter adapter;
    final ClassContextAdapter.ItemViewHolder holder;
    final int position;

    OperateClickListener(ClassContextAdapter adapter, ClassContextAdapter.ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchCallbackClick(holder.operateButton,position);
    }
}
