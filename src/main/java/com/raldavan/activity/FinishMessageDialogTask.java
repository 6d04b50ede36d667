/*
 * A Runnable that finishes the held MessageDialogActivity when it runs; it keeps no other state.
 */
package com.raldavan.activity;

class FinishMessageDialogTask implements Runnable {

    final MessageDialogActivity activity;

    FinishMessageDialogTask(MessageDialogActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        activity.finish();
    }
}
