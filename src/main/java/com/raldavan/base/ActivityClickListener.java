package com.raldavan.base;

import android.view.View;

/**
 * Sends clicks on the network-error retry button to the activity's onNetworkRetry.
 */
class ActivityClickListener implements View.OnClickListener {
    final RaldavanBaseActivity activity;

    ActivityClickListener(RaldavanBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onNetworkRetry();
    }
}
