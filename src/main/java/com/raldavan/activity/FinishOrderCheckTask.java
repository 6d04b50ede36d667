/*
 * PayResultCallback posts this Runnable with a 2000 ms delay after a paid order; it finishes that
 * callback's OrderCheckActivity.
 */
package com.raldavan.activity;

class FinishOrderCheckTask implements Runnable {

    final PayResultCallback callback;

    FinishOrderCheckTask(PayResultCallback callback) {

        this.callback = callback;
    }

    @Override
    public void run() {

        callback.activity.finish();
    }
}
