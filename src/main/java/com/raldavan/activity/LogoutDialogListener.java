/*
 * Confirms logout from the user info screen: the session and account are cleared, a logged-out
 * event is posted, and the login screen opens with "forward_home" set and "show_back" cleared.
 */
package com.raldavan.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.raldavan.components.AppSessionHelper;
import com.raldavan.model.event.LoginEvent;
import com.raldavan.util.AccountManager;

import de.greenrobot.event.EventBus;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final UserInfoClickListener owner;
    LogoutDialogListener(UserInfoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSessionHelper.clearSession();

        AccountManager.getInstance().logout();
        EventBus.getDefault().post(new LoginEvent(false));

        Bundle args = new Bundle();
        args.putBoolean("forward_home", true);
        args.putBoolean("show_back", false);
        // The user info activity is reached through the owning click listener and is not finished
        // here.
        owner.activity.navigateTo(LoginActivity.class, args);
    }
}
