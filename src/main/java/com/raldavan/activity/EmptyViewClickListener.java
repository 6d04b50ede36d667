/*
 * Forwards clicks on a ProgressActivity's empty view to its onCustomEmptyClick, passing the
 * clicked view along.
 */
package com.raldavan.activity;

import android.view.View;

class EmptyViewClickListener implements View.OnClickListener {

    final ProgressActivity activity;

    EmptyViewClickListener(ProgressActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.onCustomEmptyClick(view);
    }
}
