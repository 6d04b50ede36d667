/*
 * A second string-array callback for the bonus deal screen whose onResult discards the results and
 * keeps no state beyond the activity reference.
 */
package com.raldavan.activity;

import com.raldavan.components.StringArrayCallback;

class BonusDealNoopCallback implements StringArrayCallback {
    final BonusDealActivity activity;
    BonusDealNoopCallback(final BonusDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String[] results) {
        // do nothing
    }
}
