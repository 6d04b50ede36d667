/*
 * Forwards taps on left-side action bar views to ActionBarHelper.dispatchItemClick.
 */
package com.raldavan.components;

import android.view.View;

class LeftItemClickListener implements View.OnClickListener {

    final ActionBarHelper helper;

    LeftItemClickListener(ActionBarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.dispatchItemClick(v);
    }
}
