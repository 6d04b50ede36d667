/*
 * Click listener that calls ProgressFragment.onRetry; the tapped view is not passed on.
 */
package com.raldavan.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class ProgressReloadClickListener implements OnClickListener {
    final ProgressFragment progressFragment;


    ProgressReloadClickListener(ProgressFragment progressFragment) {
        this.progressFragment = progressFragment;
    }


    @Override
    public void onClick(View v) {
        progressFragment.onRetry();
    }
}
