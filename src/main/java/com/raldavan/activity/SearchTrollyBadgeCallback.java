/*
 * Shows the trolley item count as a badge on the search screen's trolley button.
 */
package com.raldavan.activity;

import android.view.Gravity;

import com.coolv.base.MyBadgeView;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.business.TrollyManager.TrollyLoadListener;

import java.util.List;

class SearchTrollyBadgeCallback implements TrollyLoadListener {

    final SearchActivity activity;

    SearchTrollyBadgeCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<TrollyItemModel> trollyItemModels) {
        // The badge is built once at the top end of the button. Later loads only change the count.
        if (activity.badgeView == null) {
            activity.badgeView = new MyBadgeView(activity.currentActivity);
            activity.badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            activity.badgeView.setTargetView(activity.trollyButton);
        }
        activity.badgeView.setBadgeCount(trollyItemModels.size());
    }
}
