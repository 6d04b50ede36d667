/*
 * Sends back-button taps on the custom action bar to the owning activity's onBackPressed.
 */
package com.raldavan.components;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ActionBarHelper helper;

    BackClickListener(ActionBarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.activity.onBackPressed();
    }
}
