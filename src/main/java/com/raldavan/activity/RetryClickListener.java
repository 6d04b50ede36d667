/*
 * Calls onRetry on the held ProgressActivity for any click, ignoring the clicked view.
 */
package com.raldavan.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ProgressActivity activity;

    RetryClickListener(ProgressActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.onRetry();
    }
}
