/*
 * Runs after ShareTaskCallback asks for the user's bonuses, and shows a fixed toast about getting
 * a bonus. Neither returned list is read.
 */
package com.raldavan.activity;

import com.raldavan.business.BonusManager.BonusListListener;
import com.raldavan.model.BonusModel;

import java.util.List;

class BonusGetCallback implements BonusListListener {

    final ShareTaskCallback parent;

    BonusGetCallback(ShareTaskCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onBonusList(List<BonusModel> bonusModels, List<BonusModel> bonusModels2) {
        parent.activity.showToast(parent.activity.getString(com.raldavan.R.string.bonus_tips_getbonus));
    }
}
