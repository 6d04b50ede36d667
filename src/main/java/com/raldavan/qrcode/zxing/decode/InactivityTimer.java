package com.raldavan.qrcode.zxing.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面闲置5分钟后自动关闭；每次有操作调用onActivity重新计时
 */
public final class InactivityTimer {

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
