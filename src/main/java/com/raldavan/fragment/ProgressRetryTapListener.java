/*
 * Click listener that reruns ProgressFragment.onContentViewCreated, passing the tapped view as its
 * argument.
 */
package com.raldavan.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class ProgressRetryTapListener implements OnClickListener {
    final ProgressFragment progressFragment;


    ProgressRetryTapListener(ProgressFragment progressFragment) {
        this.progressFragment = progressFragment;
    }


    @Override
    public void onClick(View v) {
        progressFragment.onContentViewCreated(v);
    }
}
