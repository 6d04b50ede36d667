package com.raldavan.qrcode.zxing.autofocus;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Auto-focus callback that forwards the focus result to a handler after a delay.
 */
final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final long FOCUS_DELAY_MS = 1500L;
    private Handler handler;
    private int messageWhat;
    private static final String TAG = AutoFocusHandler.class.getSimpleName();


    /**
     * Sets the handler and message ID for the next focus result.
     *
     * @param handler     Handler to be given a message once focusing has succeeded or failed
     * @param messageWhat What message ID to send to {@code handler}
     */
    void setHandler(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            // success is boxed and carried as the message's obj.
            Message message = handler.obtainMessage(messageWhat, success);
            // Posting after FOCUS_DELAY_MS (1500 ms) spaces out the focus cycle instead of
            // delivering the result at once.
            handler.sendMessageDelayed(message, FOCUS_DELAY_MS);
            // Cleared so each setHandler call yields exactly one message. A later callback without
            // a new setHandler is only logged.
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }
}
