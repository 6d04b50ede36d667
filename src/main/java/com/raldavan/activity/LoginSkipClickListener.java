/*
 * Skips login: opens the main screen and finishes the login activity so that back does not return
 * to it.
 */
package com.raldavan.activity;

import android.view.View;

class LoginSkipClickListener implements View.OnClickListener {
    final LoginActivity activity;
    LoginSkipClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navigateTo(MainActivity.class);
        activity.finish();
    }
}
