package com.raldavan.activity;

import com.raldavan.business.BonusManager;
import com.raldavan.business.TrolleyManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

class LoginTrolleyCallback implements TrolleyManager.OnTrolleyLoadedListener {

    final LoginActivity activity;

    LoginTrolleyCallback(LoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onTrolleyLoaded(List<TrollyItemModel> list) {

        // Bonuses are loaded only when bonusStatus is 1. Either way onLoginComplete runs, after
        // the bonus result when loading.
        if (AppPrefs.bonusStatus == 1) {
            BonusManager.getInstance().loadBonus(AppPrefs.getUserId(), new LoginBonusCallback(this));
        } else {
            activity.onLoginComplete();
        }
    }
}
