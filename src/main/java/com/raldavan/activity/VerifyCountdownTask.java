package com.raldavan.activity;

/**
 * Runnable posted by VerifyCountdownHandler that sends message 1 to start the next countdown tick.
 */
class VerifyCountdownTask implements Runnable {

    final RegistActivity activity;

    VerifyCountdownTask(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownHandler.sendEmptyMessage(1);
    }
}
