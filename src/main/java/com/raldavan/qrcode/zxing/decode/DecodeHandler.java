/*
 * Runs on DecodeThread's looper and decodes one preview frame per R.id.decode message.
 * CameraManager crops the framing rectangle out of the frame, and zxing's MultiFormatReader reads
 * it with the hints given at construction. The outcome goes back to CaptureHandler as
 * decode_succeeded, with the result and a thumbnail, or as decode_failed. R.id.quit ends the
 * looper so the thread can finish.
 */
package com.raldavan.qrcode.zxing.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.raldavan.qrcode.R;
import com.raldavan.qrcode.zxing.autofocus.CameraManager;

import java.util.Hashtable;

/**
 * Decodes one frame on the decode thread: the luminance inside the framing rectangle goes to zxing, the result back to CaptureHandler.
 */
final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final CaptureHandler captureHandler;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(CaptureHandler captureHandler, Hashtable<DecodeHintType, Object> hints) {
        this.captureHandler = captureHandler;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                // arg1 and arg2 are the width and height that PreviewCallback put into the
                // message.
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                // Ends this thread's loop, which lets DecodeThread.run return and the join in
                // CaptureHandler.quit finish.
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.getInstance().buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // No code found in this frame
        } finally {
            // The reader is reset after every attempt, so no reader state carries over from one
            // frame to the next.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            Log.d(TAG, "Found barcode: " + rawResult.getText());
            Message message = Message.obtain(captureHandler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // The thumbnail is rendered from the cropped luminance source, so it shows only the
            // framing area.
            int[] pixels = source.renderThumbnail();
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP, Bitmap.createBitmap(pixels,
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // Every frame without a code, including one where the reader threw, yields
            // decode_failed, which makes CaptureHandler ask for the next frame.
            Message message = Message.obtain(captureHandler, R.id.decode_failed);
            message.sendToTarget();
        }
    }
}
