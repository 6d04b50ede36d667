/*
 * Handles the response to a verify code request. Success takes no action because the countdown is
 * already running. Failure shows the error text on the sign-up screen.
 */
package com.raldavan.activity;

import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.model.VerticodeResponseModel;

class VerticodeCallback implements ResponseCallback<VerticodeResponseModel> {

    final RegistActivity activity;

    VerticodeCallback(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(VerticodeResponseModel o) {

    }

    @Override
    public void onFailure(String errorMsg) {
        activity.showError(errorMsg);
    }
}
