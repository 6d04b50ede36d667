package com.raldavan.qrcode.zxing.autofocus;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scan camera: framing rectangle, preview frame and focus requests, and the crop of the framing rectangle's luminance out of a preview frame.
 * <p>
 * The camera device itself is a stand-in: this machine has no camera. Its preview has the size of
 * the screen, focusing succeeds at once, and a frame comes in through {@link #deliverPreviewFrame}
 * (a Y plane of width*height bytes, as a camera's NV21 preview starts with). Everything after the
 * frame is the real pipeline.
 */
public final class CameraManager {

    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 720;

    private static CameraManager cameraManager;

    private final Point screenResolution;
    private final PreviewCallback previewCallback;
    private final AutoFocusHandler autoFocusHandler;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean opened;
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        previewCallback = new PreviewCallback();
        autoFocusHandler = new AutoFocusHandler();
    }

    /**
     * Opens the camera and shows the preview on the holder
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (!opened) {
            // stand-in: the preview of the camera has the size of the screen
            cameraResolution = new Point(screenResolution.x, screenResolution.y);
            opened = true;
        }
    }

    public void closeDriver() {
        if (opened) {
            stopPreview();
            opened = false;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (opened && !previewing) {
            previewing = true;
        }
    }

    public void stopPreview() {
        if (previewing) {
            previewCallback.setHandler(null, 0);
            autoFocusHandler.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Asks for one preview frame, sent to handler as message.what=what, obj=byte[], arg1=width, arg2=height
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (opened && previewing) {
            previewCallback.setHandler(handler, what);
        }
    }

    /**
     * Asks for a focus; when it ends, what is sent to handler
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (opened && previewing) {
            autoFocusHandler.setHandler(handler, what);
            // stand-in: a fixed-focus camera, the focus is done at once
            autoFocusHandler.onAutoFocus(true, null);
        }
    }

    /**
     * The stand-in camera hands a preview frame in. It reaches the decoder only when a frame was
     * requested, as a one-shot preview callback does.
     *
     * @return whether a frame was requested and the frame was handed on
     */
    public boolean deliverPreviewFrame(byte[] data) {
        if (!previewing) {
            return false;
        }
        return previewCallback.onPreviewFrame(data, cameraResolution);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * The square framing rectangle in the middle of the screen (screen coordinates)
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (!opened) {
                return null;
            }
            int size = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            if (size < MIN_FRAME_SIZE) {
                size = Math.min(MIN_FRAME_SIZE, Math.min(screenResolution.x, screenResolution.y));
            } else if (size > MAX_FRAME_SIZE) {
                size = MAX_FRAME_SIZE;
            }
            int left = (screenResolution.x - size) / 2;
            int top = (screenResolution.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * The framing rectangle in preview frame coordinates
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null) {
                return null;
            }
            Rect rect = new Rect(frame);
            rect.left = rect.left * cameraResolution.x / screenResolution.x;
            rect.right = rect.right * cameraResolution.x / screenResolution.x;
            rect.top = rect.top * cameraResolution.y / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * Crops the framing rectangle's luminance out of a preview frame
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
