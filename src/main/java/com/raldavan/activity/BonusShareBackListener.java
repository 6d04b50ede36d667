/*
 * Finishes the bonus share activity on any click of the view it is attached to.
 */
package com.raldavan.activity;

import android.view.View;

class BonusShareBackListener implements View.OnClickListener {
    final BonusShareActivity activity;
    BonusShareBackListener(final BonusShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
