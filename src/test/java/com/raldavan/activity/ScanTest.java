/*
 * Robolectric tests of the QR scan flow, run on the shadow camera. frameWithQr builds a preview
 * frame sized from CameraManager's resolution and framing rectangle, and openCamera raises the
 * surface and reads the opened camera out of CameraManager. The tests then push frames through the
 * shadow preview callback and check which activity starts, the vibration, the trolley contents,
 * the idle timeout and the camera release. setUp resets static exchange mode, the class context
 * and the trolley before the app is initialised.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raldavan.MiscTestSupport;
import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.qrcode.zxing.autofocus.CameraManager;
import com.raldavan.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** QR scan: a camera frame decodes to its text, the code is looked up and its magazine goes into the trolley. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        AppUtils.exchangeMode = false;
        AppPrefs.classContext = null;
        TrollyManager.getInstance().clearItems();
        // the beep file is a plain sound the shadow player accepts
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every data source reports a 100 ms duration and no preparation delay, so the
                // scanner's beep can prepare without a real file.
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
        MiscTestSupport.initApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A preview frame (Y plane) that is white, with the text's QR code inside the framing rectangle. */
    private static byte[] frameWithQr(String text) throws Exception {
        CameraManager camera = CameraManager.getInstance();
        Point size = camera.getCameraResolution();
        Rect rect = camera.getFramingRectInPreview();
        // The frame has a full-size luma (Y) plane followed by chroma at half that size; for a 640
        // by 480 preview this is 460800 bytes, of which the first 307200 are luma.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // A byte of 255 is white luma, so a frame with no code is blank.
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            // The code is requested 20 pixels smaller than the framing rectangle in each
            // direction, leaving a 10-pixel white margin once it is offset by 10.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, rect.width() - 20, rect.height() - 20);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        // Row-major luma index: the row times the frame width, plus the column,
                        // both shifted into the rectangle; dark modules become 0, which is black.
                        frame[(rect.top + 10 + y) * size.x + rect.left + 10 + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    /** The scanner's surface comes up and the camera opens; returns the opened camera. */
    private static Camera openCamera(ScanerActivity scanner) throws Exception {
        // The test calls surfaceCreated directly to raise the surface, which opens the camera and
        // starts the preview.
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
        // The opened camera is kept in a private field of the CameraManager singleton.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(CameraManager.getInstance());
    }

    @Test
    public void scannedCodeIsLookedUpAndAddedToTrolley() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home title bar's first right button is the scan button
        ((ViewGroup) main.getActionBar().getCustomView().findViewById(R.id.ll_right_customview_container))
                .getChildAt(0).performClick();
        Intent scan = TestSupport.nextStarted();
        assertEquals(ScanerActivity.class.getName(), scan.getComponent().getClassName());
        ActivityController<ScanerActivity> controller = Robolectric.buildActivity(ScanerActivity.class, scan).setup();
        ScanerActivity scanner = controller.get();
        final Camera camera = openCamera(scanner);
        assertTrue(shadowOf(camera).isPreviewing());
        // a focus that ends is asked for again after its delay
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        MiscTestSupport.pause(1500);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // a frame without a code fails to decode and the next frame is asked for
        shadowOf(camera).invokePreviewCallback(frameWithQr(null));
        final byte[] frame = frameWithQr("RALDAVAN-MAG-101");
        final Intent[] started = new Intent[1];
        // Keeps feeding the code frame while ticking the clock until an activity starts, because
        // decoding completes asynchronously; the limit is 10 seconds.
        assertTrue(TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(camera).invokePreviewCallback(frame);
                started[0] = TestSupport.nextStarted();
                return started[0] != null;
            }
        }, 10000));
        assertEquals(ScannerResultActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("RALDAVAN-MAG-101", started[0].getStringExtra("scan_result"));
        assertTrue(scanner.isFinishing());
        Vibrator vibrator = (Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE);
        // A successful decode vibrates for 200 ms and finishes the scanner.
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
        // Takes the scanner through its full shutdown before the result page is built.
        controller.pause().stop().destroy();

        ScannerResultActivity result = Robolectric.buildActivity(ScannerResultActivity.class, started[0]).setup().get();
        // The result page looks the code up on the stub and shows the magazine, which is then in
        // the trolley; the badge must reach 1.
        assertTrue(MiscTestSupport.waitForText(result, "城市风尚"));
        assertTrue(TrollyManager.getInstance().containsMagazine(101));
        final ScannerResultActivity shown = result;
        assertTrue(TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.badgeView != null && "1".equals(shown.badgeView.getText().toString());
            }
        }, 5000));
    }

    @Test
    public void idleScannerClosesAfterFiveMinutesAndPauseReleasesCamera() throws Exception {
        ActivityController<ScanerActivity> controller = Robolectric.buildActivity(ScanerActivity.class).setup();
        ScanerActivity scanner = controller.get();
        Camera camera = openCamera(scanner);
        shadowOf(camera).invokePreviewCallback(frameWithQr(null));
        // Four minutes with no result leave the scanner open, and one more minute and a second
        // (5:01 in all) closes it.
        MiscTestSupport.pause(4 * 60 * 1000L);
        assertFalse(scanner.isFinishing());
        MiscTestSupport.pause(61 * 1000L);
        assertTrue(scanner.isFinishing());
        // Pausing the activity must release the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void unknownCodeShowsEmptyViewThatScansAgain() {
        // A code the stub does not know leads to the empty view, and a click on that view opens
        // the scanner again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannerResultActivity.class)
                .putExtra("scan_result", "NOT-A-RALDAVAN-CODE");
        ScannerResultActivity result = Robolectric.buildActivity(ScannerResultActivity.class, intent).setup().get();
        assertTrue(MiscTestSupport.waitForText(result, "没有识别到杂志"));
        assertFalse(TrollyManager.getInstance().containsMagazine(101));
        result.findViewById(R.id.view_custom_empty).performClick();
        Intent next = TestSupport.nextStarted();
        assertNotNull(next);
        assertEquals(ScanerActivity.class.getName(), next.getComponent().getClassName());
    }
}
