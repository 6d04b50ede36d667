/*
 * Handles a click on one adapter row. It passes the view, the item at the stored position and that
 * position to the adapter's item click listener.
 */
package com.raldavan.adapter2;

import android.support.annotation.Nullable;
import android.view.View;

class ItemClickListener implements View.OnClickListener{
    final BaseListAdapter adapter;
    final int position ;

    ItemClickListener(BaseListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(@Nullable View view) {
        // Nothing happens without a listener or a view. The item is read at click time from the
        // adapter's current list.
        if(adapter.itemClickListener!=null&&view!=null){
            adapter.itemClickListener.onItemClick( view, adapter.items.get(position), position);
        }
    }
}
