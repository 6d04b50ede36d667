/*
 * Last step of the login chain when bonuses are on: LoginTrolleyCallback passes this to
 * BonusManager, and once the bonus lists arrive it ignores both lists and completes login.
 */
package com.raldavan.activity;

import com.raldavan.business.BonusManager;
import com.raldavan.model.BonusModel;

import java.util.List;

class LoginBonusCallback implements BonusManager.BonusListListener {

    final LoginTrolleyCallback trolleyCallback;

    LoginBonusCallback(LoginTrolleyCallback trolleyCallback) {

        this.trolleyCallback = trolleyCallback;
    }

    @Override
    public void onBonusList(List<BonusModel> list, List<BonusModel> otherList) {

        trolleyCallback.activity.onLoginComplete();
    }
}
