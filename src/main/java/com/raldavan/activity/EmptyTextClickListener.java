/*
 * Forwards clicks on a ProgressActivity's empty-state text to onCustomEmptyClick, the same handler
 * the image and view listeners call.
 */
package com.raldavan.activity;

import android.view.View;

class EmptyTextClickListener implements View.OnClickListener {

    final ProgressActivity activity;

    EmptyTextClickListener(ProgressActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.onCustomEmptyClick(view);
    }
}
