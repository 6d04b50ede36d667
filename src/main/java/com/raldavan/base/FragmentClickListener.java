/*
 * Sends every click to the fragment's onEmptyClicked, whatever view was clicked; the fragment's
 * network-error retry button uses it.
 */
package com.raldavan.base;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {
    final RaldavanBaseFragment fragment;

    FragmentClickListener(RaldavanBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onEmptyClicked();
    }
}
