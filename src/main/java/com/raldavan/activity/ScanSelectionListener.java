/*
 * Selection listener that ScanResultCallback gives the bonus deal fragment in exchange mode. It
 * takes no action on the result.
 */
package com.raldavan.activity;

import com.raldavan.components.StringArrayCallback;

class ScanSelectionListener implements StringArrayCallback {

    final ScanResultCallback parent;

    ScanSelectionListener(ScanResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String[] strings) {
    }
}
