/*
 * Click handler that calls submitOrder on the library fragment for whatever view it is attached
 * to, without checking the view id.
 */
package com.raldavan.fragment;

import android.view.View;

class LibraryRetryClickListener implements View.OnClickListener {
    final BonusDealLibraryFragment fragment;

    LibraryRetryClickListener(BonusDealLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitOrder();
    }
}
