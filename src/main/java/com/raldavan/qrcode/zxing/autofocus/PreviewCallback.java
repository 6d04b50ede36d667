/*
 * Keeps the handler and message code from the latest requestPreviewFrame call. When the camera
 * delivers the frame, it sends one message with the frame bytes and the preview size, then forgets
 * the handler.
 */
package com.raldavan.qrcode.zxing.autofocus;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * One-shot preview callback: hands the next frame with its size to the handler that asked for it.
 */
final class PreviewCallback implements Camera.PreviewCallback {

    private static final String TAG = PreviewCallback.class.getSimpleName();
    private Handler previewHandler;
    private int previewMessage;

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (previewHandler == null) {
            Log.d(TAG, "Got preview callback, but no handler for it");
            return;
        }
        // The size comes from CameraManager's stored preview resolution, not from the camera
        // passed in, so CameraManager.init must have run.
        Point cameraResolution = CameraManager.getInstance().getCameraResolution();
        Message message = previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data);
        message.sendToTarget();
        // Cleared so that a frame arriving without a new request is dropped rather than sent
        // again.
        previewHandler = null;
    }
}
