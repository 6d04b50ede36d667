/*
 * Applies a loaded trolley to the fragment. It hides progress, replaces trolleyItems and posts the
 * item count. It then shows either the empty view, or the content with the adapter, summary and
 * favours refreshed in that order.
 */
package com.raldavan.fragment;

import com.raldavan.business.TrollyManager;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.model.event.TrollyCountEvent;

import java.util.List;

import de.greenrobot.event.EventBus;

class TrollyLoadCallback implements TrollyManager.TrollyLoadListener {
    final TrollyFragment fragment;

    TrollyLoadCallback(TrollyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List<TrollyItemModel> items) {
        fragment.recyclerView.hideProgress();
        fragment.trolleyItems = items;
        // Posted before the empty check, so a count of 0 is broadcast as well.
        EventBus.getDefault().post(new TrollyCountEvent(items.size()));
        if (items.size() == 0) {
            fragment.showTrolleyEmpty();
        } else {
            fragment.showContent();
            fragment.updateAdapter(items);
            fragment.updateSummary();
            fragment.renderFavours();
        }
    }
}
