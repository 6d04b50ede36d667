/*
 * Leaves the guide screen and marks it as shown first. A logged-out user goes to login with
 * "forward_home" set and "show_back" cleared, while a logged-in user goes straight to the main
 * screen.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;

import com.raldavan.config.AppPrefs;

class GuideClickListener implements View.OnClickListener {
    final GuideActivity activity;
    GuideClickListener(final GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        Class<?> clazz;
        if (!AppPrefs.isLoggedIn()) {
            clazz = LoginActivity.class;
            args.putBoolean("forward_home", true);
            args.putBoolean("show_back", false);
        } else {
            clazz = MainActivity.class;
        }
        AppPrefs.setGuideShown(true);
        activity.navigateTo(clazz, args);
        activity.finish();
    }
}
