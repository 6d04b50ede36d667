/*
 * A Looper thread for decoding. The constructor builds the zxing hints; run prepares the Looper
 * and creates a DecodeHandler on it. A latch with a count of one makes getHandler wait until that
 * handler exists. CaptureHandler sends frames to that handler and ends the thread by quitting its
 * looper.
 */
package com.raldavan.qrcode.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The decode thread: it has its own Looper, on which DecodeHandler decodes preview frames.
 */
final class DecodeThread extends Thread {

    /**
     * Bundle key under which DecodeHandler stores the thumbnail and from which CaptureHandler
     * reads it.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureHandler captureHandler;
    private final Hashtable<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch;
    private Handler handler;

    DecodeThread(CaptureHandler captureHandler, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {
        this.captureHandler = captureHandler;
        handlerInitLatch = new CountDownLatch(1);
        // Sized for the three hints put below, at most.
        hints = new Hashtable<>(3);
        // With no formats given, QR codes and the common product barcodes are read
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.UPC_E);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // The character set hint is added only when one was given.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * Returns the thread's Handler once its Looper is ready
     */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created here, after Looper.prepare on this thread, because DecodeHandler binds to the
        // Looper of the thread that constructs it.
        handler = new DecodeHandler(captureHandler, hints);
        // Releases callers blocked in getHandler; handler is assigned before the count-down, so
        // those callers see the new value.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
