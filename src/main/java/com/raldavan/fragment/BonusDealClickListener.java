/*
 * A button click listener that starts order submission on the bonus deal fragment it holds.
 */
package com.raldavan.fragment;

import android.view.View;

class BonusDealClickListener implements View.OnClickListener {

    final BonusDealFragment fragment;

    BonusDealClickListener(BonusDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored, so the listener can be attached to any view that should
        // submit the order.
        fragment.submitOrder();
    }
}
