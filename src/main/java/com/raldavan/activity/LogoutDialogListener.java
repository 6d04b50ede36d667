package com.raldavan.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.raldavan.components.AppSessionHelper;
import com.raldavan.util.AccountManager;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final UserInfoClickListener owner;
    LogoutDialogListener(UserInfoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSessionHelper.clearSession();

        AccountManager.getInstance().logout();

        Bundle args = new Bundle();
        args.putBoolean("forward_home", true);
        args.putBoolean("show_back", false);
        owner.activity.navigateTo(LoginActivity.class, args);
    }
}
