/*
 * Jumps to a catalog entry: the clicked position picks an item from the activity's catalog list,
 * its page is posted on the default event bus as a page-change event, and the catalog screen
 * closes.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.raldavan.model.event.ReadPageChangedEvent;

import de.greenrobot.event.EventBus;

class CatalogItemClickListener implements AdapterView.OnItemClickListener {
    final CatalogActivity activity;
    CatalogItemClickListener(final CatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventBus.getDefault().post(new ReadPageChangedEvent(activity.catalogItems
                .get(position).getPage()));
        activity.finish();
    }
}
