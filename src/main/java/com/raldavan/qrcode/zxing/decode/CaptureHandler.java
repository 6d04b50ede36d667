/*
 * Drives the scan loop on the main thread, together with DecodeThread and CameraManager. Each
 * preview frame goes to the decode thread's handler as R.id.decode, and DecodeHandler answers with
 * decode_succeeded or decode_failed. A failure asks for the next frame. A success hands the result
 * and its thumbnail to the callback and stops the loop until an R.id.restart_preview message
 * arrives. The state field enforces this: focus repeats only in PREVIEW, a restart works only from
 * SUCCESS, and quit sets DONE so that neither happens afterwards.
 */
package com.raldavan.qrcode.zxing.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.raldavan.qrcode.R;
import com.raldavan.qrcode.zxing.autofocus.CameraManager;
import com.raldavan.qrcode.zxing.view.ScanCaptureCallback;
import com.raldavan.qrcode.zxing.view.ViewfinderResultPointCallback;

import java.util.Vector;

/**
 * Message handling on the scan screen's main thread: starts preview and focus, hands preview frames to the decode thread, and calls handleDecode once a frame decodes.
 */
public final class CaptureHandler extends Handler {

    private static final String TAG = CaptureHandler.class.getSimpleName();

    private final ScanCaptureCallback callback;
    private final DecodeThread decodeThread;
    private State state;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public CaptureHandler(Vector<BarcodeFormat> decodeFormats, String characterSet, ScanCaptureCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet,
                new ViewfinderResultPointCallback(callback.getViewfinderView()));
        // The thread is started before any getHandler call, because getHandler waits until the
        // thread has created its handler.
        decodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode pass its guard and make the first frame
        // and focus requests.
        state = State.SUCCESS;
        // Start the preview and start decoding
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.auto_focus:
                // When a focus ends, focus again until a frame decodes
                if (state == State.PREVIEW) {
                    CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
                }
                break;
            case R.id.restart_preview:
                Log.d(TAG, "Got restart preview message");
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                Log.d(TAG, "Got decode succeeded message");
                // Leaving PREVIEW ends the focus loop, and no further frame is requested until a
                // restart.
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                // The thumbnail is null when the message carries no data bundle.
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
                callback.handleDecode((Result) message.obj, barcode);
                break;
            case R.id.decode_failed:
                // The frame did not decode: ask for the next one
                state = State.PREVIEW;
                // Returning to PREVIEW also keeps the focus loop going on the next auto_focus
                // message.
                CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
        }
    }

    public void quit() {
        state = State.DONE;
        // The preview stops first, so no more frames are sent to the decode thread while it is
        // quitting.
        CameraManager.getInstance().stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread to finish its loop; quitting goes on even
            // if it has not finished by then.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drop decode results not handled yet
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Works only from SUCCESS, so a restart during PREVIEW or after quit does nothing and
        // frame and focus requests are never made twice.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            callback.drawViewfinder();
        }
    }
}
