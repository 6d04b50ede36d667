/*
 * Sets the reader's trolley badge to the number of loaded trolley items, 0 for an empty list.
 */
package com.raldavan.activity;

import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.business.TrollyManager.TrollyLoadListener;

import java.util.List;

class TrollyBadgeCallback implements TrollyLoadListener {

    final ReaderMainActivity activity;

    TrollyBadgeCallback(ReaderMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<TrollyItemModel> trollyItemModels) {
        activity.trollyBadge.setBadgeCount(trollyItemModels.size());
    }
}
