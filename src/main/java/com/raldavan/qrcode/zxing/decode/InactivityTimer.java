/*
 * Schedules activity.finish on the main looper after five minutes. onActivity cancels the pending
 * task and schedules it again, and shutdown cancels it. The count starts at construction, so the
 * task stays posted until shutdown is called.
 */
package com.raldavan.qrcode.zxing.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after 5 idle minutes; each call of onActivity starts the count again.
 */
public final class InactivityTimer {

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(Activity activity) {
        finishTask = new FinishTask(activity);
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }

    private static final class FinishTask implements Runnable {
        private final Activity activity;

        FinishTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.finish();
        }
    }
}
