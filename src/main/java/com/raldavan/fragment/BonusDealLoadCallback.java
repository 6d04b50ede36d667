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
        if (bonusFragment.getActivity() != null) {
            bonusFragment.redPacketTotal = used.size();
            bonusFragment.updateRedPacketText();
            bonusFragment.updateConfirmButton();
        }
    }
}
