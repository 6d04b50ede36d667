/*
 * Re-runs ReaderBottomView.adjustItemWidths after every global layout pass of the view tree it is
 * registered on.
 */
package com.raldavan.views;

import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ReaderBottomView readerBottomView;

    LayoutChangeListener(ReaderBottomView readerBottomView) {
        this.readerBottomView = readerBottomView;
    }

    @Override
    public void onGlobalLayout() {
        readerBottomView.adjustItemWidths();
    }
}
