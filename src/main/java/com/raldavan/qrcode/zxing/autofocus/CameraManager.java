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
 * 扫码相机管理：取景框位置、预览帧请求、对焦请求和从预览帧裁出取景框内的亮度数据。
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
     * 打开相机并把预览显示到holder上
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
     * 请求一帧预览，帧数据以message.what=what、obj=byte[]、arg1=宽、arg2=高发给handler
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (opened && previewing) {
            previewCallback.setHandler(handler, what);
        }
    }

    /**
     * 请求对焦，对焦结束后以what发给handler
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
     * 屏幕中央的正方形取景框（屏幕坐标）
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
     * 取景框换算到预览帧坐标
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
     * 从预览帧中裁出取景框部分的亮度数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
