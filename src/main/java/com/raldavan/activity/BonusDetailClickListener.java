/*
 * Routes a click on the bonus detail screen by the count stored on the activity: zero bonuses
 * opens the share screen, and any other count opens the deal screen.
 */
package com.raldavan.activity;

import android.view.View;

class BonusDetailClickListener implements View.OnClickListener {
    final BonusDetailActivity activity;
    BonusDetailClickListener(BonusDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bonusCount == 0) {
            activity.navigateTo(BonusShareActivity.class);
        } else {
            activity.navigateTo(BonusDealActivity.class);
        }
    }
}
