/*
 * Receives the full and in-use bonus lists for the share screen, hides the loading indicator, then
 * hands both lists unchanged to updateShareItems.
 */
package com.raldavan.fragment;

import com.raldavan.business.BonusManager;
import com.raldavan.model.BonusModel;

import java.util.List;

class BonusShareLoadListener implements BonusManager.BonusListListener {
    final BonusShareFragment fragment;

    BonusShareLoadListener(BonusShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBonusList(List<BonusModel> bonusList, List<BonusModel> usingList) {
        fragment.hideLoading();
        fragment.updateShareItems(bonusList, usingList);
    }
}
