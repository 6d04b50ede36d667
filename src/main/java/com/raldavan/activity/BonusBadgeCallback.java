/*
 * Sets the bonus badge on the bonus screen from a bonus list result, using only the size of the
 * second list.
 */
package com.raldavan.activity;

import com.raldavan.business.BonusManager.BonusListListener;
import com.raldavan.model.BonusModel;

import java.util.List;

class BonusBadgeCallback implements BonusListListener {

    final BonusActivity activity;

    BonusBadgeCallback(BonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBonusList(List<BonusModel> bonusModels, List<BonusModel> bonusModels2) {
        // The first list is ignored, so the badge shows 3 when the second list holds 3 entries.
        activity.badgeView.setBadgeCount(bonusModels2.size());
    }
}
