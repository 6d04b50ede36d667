/*
 * Handles the password reset response. Success logs an event, shows a confirmation toast and
 * closes the screen. Failure leaves the screen open with the error shown.
 */
package com.raldavan.activity;

import com.raldavan.R;
import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.model.ResponseModel;
import com.raldavan.util.EventLogger;

class ResetPasswordCallback implements ResponseCallback<ResponseModel> {

    final RegistActivity activity;

    ResetPasswordCallback(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseModel o) {
        EventLogger.log(124, "modifyPwd");
        activity.hideLoading();
        activity.showToast(activity.getString(R.string.regist_tip_reset_success));
        activity.finish();
    }

    @Override
    public void onFailure(String errorMsg) {
        activity.hideLoading();
        activity.showError(errorMsg);
    }
}
