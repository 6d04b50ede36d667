/*
 * Click listener that reruns ProgressFragment.onContentViewCreated, passing the tapped view as its
 * argument.
 */
package com.raldavan.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class ProgressRetryViewListener implements OnClickListener {
    final ProgressFragment progressFragment;


    ProgressRetryViewListener(ProgressFragment progressFragment) {
        this.progressFragment = progressFragment;
    }


    @Override
    public void onClick(View v) {
        progressFragment.onContentViewCreated(v);
    }
}
