package com.raldavan.fragment;

import com.raldavan.business.BonusManager;
import com.raldavan.model.BonusModel;

import java.util.List;

class BonusDealLibraryLoadListener implements BonusManager.BonusListListener {
    final BonusDealLibraryFragment fragment;

    BonusDealLibraryLoadListener(BonusDealLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBonusList(List<BonusModel> allBonus, List<BonusModel> usingBonus) {
        // The reply can arrive after detach; then nothing is updated.
        // A failed fetch passes null lists (BonusFetchCallback); the last total is kept.
        if (fragment.getActivity() == null || usingBonus == null) {
            return;
        }
        // Only usingBonus counts as available packets; allBonus is ignored.
        fragment.redPacketTotal = usingBonus.size();
        fragment.updateRedPacketText();
        fragment.updateConfirmButton();
    }
}
