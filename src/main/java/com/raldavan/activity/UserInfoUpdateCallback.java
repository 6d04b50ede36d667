/*
 * Reports the outcome of a user info update: success posts a change event on the default bus, and
 * failure shows the reason as a toast.
 */
package com.raldavan.activity;

import com.raldavan.business.Callbacks;
import com.raldavan.model.ResponseModel;
import com.raldavan.model.event.UserInfoChangedEvent;

import de.greenrobot.event.EventBus;

class UserInfoUpdateCallback implements Callbacks.ResponseCallback<ResponseModel> {
    final UserInfoActivity activity;
    UserInfoUpdateCallback(final UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseModel data) {
        EventBus.getDefault().post(new UserInfoChangedEvent());
    }

    @Override
    public void onFailure(String reason) {
        activity.showToast(reason);
    }
}
