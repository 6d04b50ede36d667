/*
 * Shows the trolley item count as a badge on the scan result screen's trolley icon.
 */
package com.raldavan.activity;

import android.view.Gravity;

import com.coolv.base.MyBadgeView;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.business.TrollyManager.TrollyLoadListener;

import java.util.List;

class ScanResultBadgeCallback implements TrollyLoadListener {

    final ScannerResultActivity activity;

    ScanResultBadgeCallback(ScannerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<TrollyItemModel> trollyItemModels) {
        // The badge view is created once, at the top end of the icon, and reused. Later loads only
        // update the count.
        if (activity.badgeView == null) {
            activity.badgeView = new MyBadgeView(activity.currentActivity);
            activity.badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            activity.badgeView.setTargetView(activity.trollyIcon);
        }
        // An empty trolley list sets the count to 0.
        activity.badgeView.setBadgeCount(trollyItemModels.size());
    }
}
