/*
 * String-array callback for the bonus deal screen that ignores its results; the held activity
 * reference is never read here.
 */
package com.raldavan.activity;

import com.raldavan.components.StringArrayCallback;

class BonusDealEmptyCallback implements StringArrayCallback {
    final BonusDealActivity activity;
    BonusDealEmptyCallback(final BonusDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String[] results) {
        // do nothing
    }
}
