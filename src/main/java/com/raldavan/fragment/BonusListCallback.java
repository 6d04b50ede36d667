/*
 * Continues a share task that granted a bonus. It reloads the bonus through the fragment, then
 * either opens the bonus deal or shows a tip toast. Finally it calls the fragment's shareListener,
 * if set, with an empty string.
 */
package com.raldavan.fragment;

import com.raldavan.R;
import com.raldavan.activity.BonusShareActivity;
import com.raldavan.business.BonusManager;
import com.raldavan.model.BonusModel;

import java.util.List;

class BonusListCallback implements BonusManager.BonusListListener {
    final ShareTaskCallback outer;

    BonusListCallback(ShareTaskCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onBonusList(List<BonusModel> bonusList, List<BonusModel> usingList) {
        outer.fragment.loadBonusIfLoggedIn();
        // Inside BonusShareActivity, its showBonusDeal flag chooses between the deal and the
        // toast; any other host always opens the deal.
        if (outer.fragment.getActivity() instanceof BonusShareActivity) {
            if (((BonusShareActivity) outer.fragment.getActivity()).showBonusDeal) {
                outer.fragment.openBonusDeal();
            } else {
                outer.fragment.showToast(outer.fragment.getString(R.string.bonus_tips_getbonus));
            }
        } else {
            outer.fragment.openBonusDeal();
        }
        if (outer.fragment.shareListener != null) {
            outer.fragment.shareListener.onResult("");
        }
    }
}
