/*
 * Ends startup with success whatever the role request returns; the role data is not read.
 */
package com.raldavan.components;

import com.raldavan.business.Callbacks;
import com.raldavan.model.UserRoleResponseModel;

class UserRoleCallback implements Callbacks.ResponseCallback<UserRoleResponseModel> {

    final PayInfoCallback parent;

    UserRoleCallback(PayInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(UserRoleResponseModel model) {
        parent.manager.onInitFinished(true);
    }

    @Override
    public void onFailure(String message) {
        // A failed role lookup still ends init with true.
        parent.manager.onInitFinished(true);
    }
}
