/*
 * Runs once the trolley loads during login; the loaded list is not used. If AppPrefs.bonusStatus
 * is 1, bonuses are fetched for the current user and LoginBonusCallback completes login; otherwise
 * login completes at once.
 */
package com.raldavan.activity;

import com.raldavan.business.BonusManager;
import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

class LoginTrolleyCallback implements TrollyManager.TrollyLoadListener {

    final LoginActivity activity;

    LoginTrolleyCallback(LoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onLoaded(List<TrollyItemModel> list) {

        if (AppPrefs.bonusStatus == 1) {
            BonusManager.getInstance().fetchBonusForUid(AppPrefs.getUserId(), new LoginBonusCallback(this));
        } else {
            activity.onLoginComplete();
        }
    }
}
