/*
 * Wraps fetchUserRole's callback so the whole-library flag and each magazine's role end date are
 * saved in AppPrefs before the reply is forwarded; failures pass through unchanged.
 */
package com.raldavan.business;

import com.raldavan.config.AppPrefs;
import com.raldavan.model.UserRoleResponseModel;

class UserRoleCallback implements Callbacks.ResponseCallback<UserRoleResponseModel> {

    final Callbacks.ResponseCallback listener;

    UserRoleCallback(Callbacks.ResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(UserRoleResponseModel response) {
        AppPrefs.setSuperVip(response.iswholelib);
        int count = response.data.size();
        // 更新本地用户角色数据
        for (int i = 0; i < count; i++) {
            // Each end date is written twice: once keyed by magazine id alone and once keyed by
            // the current user id as well. An empty data list writes no roles.
            AppPrefs.setRoleValue(response.data.get(i).magazineid, response.data.get(i).enddate);
            AppPrefs.setRoleValue(AppPrefs.getUserId(), response.data.get(i).magazineid,
                    response.data.get(i).enddate);
        }
        if (listener != null)
            listener.onResponse(response);
    }

    @Override
    public void onFailure(String errorMessage) {
        if (listener != null)
            listener.onFailure(errorMessage);
    }
}
