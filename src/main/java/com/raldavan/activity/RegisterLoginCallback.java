/*
 * Handles a success response from the sign-up screen by forcing a fresh login. It clears the
 * session and logs the account out. It then posts LoginEvent(false) so subscribers see a
 * logged-out state, and opens the login screen with no back button and a request to go home
 * afterward. Failure only hides the loader and shows the error.
 */
package com.raldavan.activity;

import android.os.Bundle;

import com.raldavan.components.AppSessionHelper;
import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.model.UserRegistResponseModel;
import com.raldavan.model.event.LoginEvent;
import com.raldavan.util.AccountManager;

import de.greenrobot.event.EventBus;

class RegisterLoginCallback implements ResponseCallback<UserRegistResponseModel> {

    final RegistActivity activity;

    RegisterLoginCallback(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UserRegistResponseModel userRegistResponseModel) {
        activity.hideLoading();
        // Session and account state are cleared before the event is posted, so subscribers never
        // see a stale login.
        AppSessionHelper.clearSession();
        AccountManager.getInstance().logout();
        EventBus.getDefault().post(new LoginEvent(false));
        Bundle data = new Bundle();
        data.putBoolean("forward_home", true);
        data.putBoolean("show_back", false);
        activity.navigateTo(LoginActivity.class, data);
    }

    @Override
    public void onFailure(String errorMsg) {
        activity.hideLoading();
        activity.showError(errorMsg);
    }
}
