/*
 * Owns the one camera used for scanning. openDriver opens it and reads the preview size, and
 * startPreview and stopPreview switch the preview on and off. requestPreviewFrame and
 * requestAutoFocus each arm a one-shot callback that reports back to a given Handler. init must
 * run before getInstance returns an instance. The framing rectangle is worked out once per open
 * camera from the screen size and scaled into preview coordinates; buildLuminanceSource then uses
 * it to crop frames for decoding.
 */
package com.raldavan.qrcode.zxing.autofocus;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scan camera: framing rectangle, preview frame and focus requests, and the crop of the framing rectangle's luminance out of a preview frame.
 */
public final class CameraManager {

    /**
     * Bounds for the side of the square framing rectangle, in screen pixels.
     */
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 720;

    /**
     * The single instance: created by init, and null until then.
     */
    private static CameraManager cameraManager;

    private final Point screenResolution;
    private final PreviewCallback previewCallback;
    private final AutoFocusHandler autoFocusHandler;
    /**
     * Preview size read from the camera parameters when the camera was opened; together with the
     * screen size it gives the scale used in getFramingRectInPreview.
     */
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private Camera camera;
    /**
     * True between startPreview and stopPreview; frame and focus requests are ignored while it is
     * false.
     */
    private boolean previewing;

    public static void init(Context context) {
        // Later calls keep the first instance, so the screen size is read only once, from the
        // first context.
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
        // A second call while the camera is open changes nothing, not even the preview surface.
        if (camera == null) {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // The camera's current preview size is read as it is; it is not changed here.
            Camera.Size size = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Stops the preview first, so the frame and focus handlers are cleared before the
            // camera is released.
            stopPreview();
            camera.release();
            camera = null;
            // Both rectangles are cleared so that they are computed again after the next
            // openDriver, from the preview size read then.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (previewing) {
            camera.stopPreview();
            // With the handlers cleared, a frame arriving after the stop has nowhere to go;
            // PreviewCallback then only logs it and drops it.
            previewCallback.setHandler(null, 0);
            autoFocusHandler.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Asks for one preview frame, sent to handler as message.what=what, obj=byte[], arg1=width, arg2=height
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            // The handler is stored before the callback is armed, so the frame reaches it; each
            // request delivers at most one frame.
            previewCallback.setHandler(handler, what);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Asks for a focus; when it ends, what is sent to handler
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusHandler.setHandler(handler, what);
            camera.autoFocus(autoFocusHandler);
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * The square framing rectangle in the middle of the screen (screen coordinates)
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            // Without an open camera, null is returned and nothing is cached.
            if (camera == null) {
                return null;
            }
            // The side is 5/8 of the shorter screen edge, kept within 240 to 720 and never above
            // the shorter edge. For example, 1080x1920 gives 675, which is in range; 320x480 gives
            // 200, raised to 240; 1440x2560 gives 900, cut to 720.
            int size = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            if (size < MIN_FRAME_SIZE) {
                size = Math.min(MIN_FRAME_SIZE, Math.min(screenResolution.x, screenResolution.y));
            } else if (size > MAX_FRAME_SIZE) {
                size = MAX_FRAME_SIZE;
            }
            // The square is centred: for 1080x1920 and side 675, left is 202 and top is 622,
            // giving (202, 622, 877, 1297).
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
            // Works on a copy, so the cached screen rectangle is left unchanged.
            Rect rect = new Rect(frame);
            // Each edge is multiplied before the integer division, which keeps more precision.
            // With screen 1080x1920 and preview 720x1280, (202, 622, 877, 1297) becomes (134, 414,
            // 584, 864).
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
        // The crop comes from getFramingRectInPreview, so the camera must be open. width and
        // height are those of the frame in data, and the final false leaves the image unmirrored.
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
