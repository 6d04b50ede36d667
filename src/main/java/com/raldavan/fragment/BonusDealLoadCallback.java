package com.raldavan.fragment;

import com.raldavan.business.BonusManager.BonusListListener;
import com.raldavan.model.BonusModel;

import java.util.List;

class BonusDealLoadCallback implements BonusListListener {
    final BonusDealFragment bonusFragment;


    BonusDealLoadCallback(BonusDealFragment bonusFragment) {
        this.bonusFragment = bonusFragment;
    }


    @Override
    public void onBonusList(List<BonusModel> total, List<BonusModel> used) {
        // The callback may arrive after the fragment has detached, so a null activity skips all UI
        // updates. redPacketTotal comes from the used list's size.
        // A failed fetch passes null lists (BonusFetchCallback); the last total is kept.
        if (bonusFragment.getActivity() != null && used != null) {
            bonusFragment.redPacketTotal = used.size();
            bonusFragment.updateRedPacketText();
            bonusFragment.updateConfirmButton();
        }
    }
}
