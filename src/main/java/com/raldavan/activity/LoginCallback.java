/*
 * Handles the login response. On success it records the logged-in state, saves the returned user's
 * fields into preferences, registers push aliases, and then requests the user's role with the
 * activity as the callback. On failure it logs the event, hides the loading indicator and shows
 * the reason.
 */
package com.raldavan.activity;

import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;
import com.raldavan.components.push.PushAliasManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.UserLoginResponseModel;
import com.raldavan.model.UserModel;
import com.raldavan.model.beans.serversent.UserRole;
import com.raldavan.util.EventLogger;
import com.raldavan.util.JsonUtil;
import com.raldavan.util.Prefs;

class LoginCallback implements Callbacks.ResponseCallback<UserLoginResponseModel> {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UserLoginResponseModel data) {
        EventLogger.log(2, "login_success");
        AppPrefs.setLogined(true);
        UserModel user = data.getData();
        // Without user data, the login flag is still set and the role request still goes out,
        // using whatever id, hash and token the preferences already hold.
        if (user != null) {
            Prefs.putString("userName", user.username);

            AppPrefs.setUserId(user.userid);
            Prefs.putString("phonenum", user.phonenum);
            Prefs.putString("nickname", user.nick);
            Prefs.putString("age", user.age);
            Prefs.putString("email", user.email);
            Prefs.putString("level", user.level);
            Prefs.putString("assets", user.assets);
            Prefs.putString("sex", String.valueOf(user.sex));
            // The whole user object is also kept as a JSON string alongside the single fields.
            Prefs.putString("user_info", JsonUtil.toJsonObject(user).toString());

            PushAliasManager.getInstance().addAlias("REG", "RALDAVAN_USERGROUP");
            // The user id is turned into a string alias by concatenating it with an empty string.
            PushAliasManager.getInstance().addAlias("" + user.userid, "RALDAVAN_USERID");
        }
        // 获取用户角色
        UserRole role = new UserRole();
        role.setUserid(AppPrefs.getUserId());
        role.setUserhash(AppPrefs.getUserHash());
        role.setUsertoken(AppPrefs.getUserToken());
        BusinessApi.getInstance().fetchUserRole(JsonUtil.toJsonObject(role).toString(), activity);
    }

    @Override
    public void onFailure(String reason) {
        EventLogger.log(2, "login_failure");
        activity.hideLoading();
        activity.showToast(reason);
    }
}
