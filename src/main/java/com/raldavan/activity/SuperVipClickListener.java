/*
 * Gates the super-VIP purchase: a logged-in user opens order checking for a result under the pay
 * request code, and anyone else is sent to login instead.
 */
package com.raldavan.activity;

import android.view.View;

import com.raldavan.config.AppPrefs;

class SuperVipClickListener implements View.OnClickListener {
    final SuperVipActivity activity;

    SuperVipClickListener(final SuperVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppPrefs.isLoggedIn()) {
            activity.navigateForResult(OrderCheckActivity.class,
                    SuperVipActivity.REQUEST_PAY, null);
        } else {
            activity.navigateTo(LoginActivity.class);
        }
    }
}
