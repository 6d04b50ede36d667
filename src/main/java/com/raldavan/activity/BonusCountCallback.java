/*
 * Stores the number of exchangeable bonuses on the detail activity and asks it to display that
 * number.
 */
package com.raldavan.activity;

import com.raldavan.business.BonusManager;
import com.raldavan.model.BonusModel;

import java.util.List;

class BonusCountCallback implements BonusManager.BonusListListener {
    final BonusDetailActivity activity;
    BonusCountCallback(final BonusDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBonusList(List<BonusModel> items, List<BonusModel> exchangeable) {
        // If either list is null, the previous count stays in place and nothing is redrawn.
        if (items != null && exchangeable != null) {
            activity.bonusCount = exchangeable.size();
            activity.showBonusCount(activity.bonusCount);
        }
    }
}
