/*
 * Forwards taps on right-side action bar views to ActionBarHelper.dispatchItemClick.
 */
package com.raldavan.components;

import android.view.View;

class RightItemClickListener implements View.OnClickListener {

    final ActionBarHelper helper;

    RightItemClickListener(ActionBarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.dispatchItemClick(v);
    }
}
