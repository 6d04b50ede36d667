package com.raldavan.activity;

/**
 * Runnable that toggles the reader's action bar when it runs.
 */
class ReaderRefreshTask implements Runnable {

    final ReaderMainActivity activity;

    ReaderRefreshTask(ReaderMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleActionBar();
    }
}
