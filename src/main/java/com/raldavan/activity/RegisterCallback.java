/*
 * Handles the registration response. Success logs an event, hides the loading indicator and closes
 * the screen. Failure keeps the screen open and shows the server's error text.
 */
package com.raldavan.activity;

import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.model.UserRegistResponseModel;
import com.raldavan.util.EventLogger;

class RegisterCallback implements ResponseCallback<UserRegistResponseModel> {

    final RegistActivity activity;

    RegisterCallback(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UserRegistResponseModel userRegistResponseModel) {
        EventLogger.log(123, "regdone");
        activity.hideLoading();
        activity.finish();
    }

    @Override
    public void onFailure(String errorMsg) {
        activity.hideLoading();
        activity.showError(errorMsg);
    }
}
