/*
 * Gesture listener for a PortraitReadActivity page fragment: a double tap opens the spread view
 * and a confirmed single tap toggles the action bar. Every method returns false, so none of these
 * events is reported as consumed.
 */
package com.raldavan.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PageDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    final PortraitReadActivity.PlaceholderFragment fragment;

    PageDoubleTapListener(PortraitReadActivity.PlaceholderFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {

        fragment.activity.openSpreadView();
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {

        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {

        fragment.activity.toggleActionBar();
        return false;
    }
}
