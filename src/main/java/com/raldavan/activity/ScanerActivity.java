/*
 * Runs a barcode scan screen. onResume opens the camera on the preview surface, at once if the
 * surface already exists or later from surfaceCreated, and onPause stops the CaptureHandler and
 * closes the camera driver. CaptureHandler reaches back through the ScanCaptureCallback methods
 * for the handler, the viewfinder and the activity. On a result, handleDecode beeps and vibrates,
 * passes the decoded text to ScannerResultActivity under "scan_result" and closes this page.
 * hasSurface is shared state that keeps the camera from being opened twice for one surface.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.qrcode.zxing.autofocus.CameraManager;
import com.raldavan.qrcode.zxing.decode.CaptureHandler;
import com.raldavan.qrcode.zxing.decode.InactivityTimer;
import com.raldavan.qrcode.zxing.view.ScanCaptureCallback;
import com.raldavan.qrcode.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫码
 */
public class ScanerActivity extends RaldavanBaseActivity implements SurfaceHolder.Callback, ScanCaptureCallback {
    /**
     * True between surfaceCreated and surfaceDestroyed; prepareScan opens the camera directly only
     * while it holds.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Null whenever the camera is closed or failed to open, and getHandler returns it as it is.
     */
    private CaptureHandler handler;
    private TextView statusView = null;
    private SurfaceView previewView;
    private ViewfinderView viewfinderView;
    /**
     * Only ever assigned null here, so CaptureHandler is built with no explicit formats or
     * character set.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Runs on every resume. The beep is switched off when the ringer is silent or on vibrate,
     * while vibration is switched back on each time.
     */
    private void prepareScan() {
        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer type is what older Android versions require for a camera preview
            // surface.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    private void closeCamera() {
        if (handler != null) {
            handler.quit();
            // Nulling the handler lets initCamera create a new one on the next resume, because it
            // only builds one when the field is null.
            handler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    /**
     * Builds the player once and keeps it across resumes. If the raw beep resource can't be
     * loaded, the player is dropped to null and playBeepAndVibrate then only vibrates.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Routes the hardware volume keys to the music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // 0.10 on both channels plays the beep at a tenth of full stream volume.
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new ScanSoundCompletionListener(this);

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_capture;
    }

    /**
     * Opens the camera for the holder, then creates the decode handler only if none exists. An
     * IOException is only logged, and a RuntimeException shows a toast saying the camera can't be
     * used. In either case no handler is made and getHandler stays null.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } catch (RuntimeException e) {
            showToast("摄像头无法使用, 请查看是否被安全软件拦截");
            return;
        }
        if (handler == null) {
            handler = new CaptureHandler(decodeFormats, characterSet, this);
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void findViews() {
        viewfinderView = (ViewfinderView) findView(R.id.viewfinder_view);
        previewView = (SurfaceView) findView(R.id.preview_view);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        setTitleText(getString(R.string.scan_qrcode));
    }

    @Override
    public void initData() {
        // Sets up the CameraManager singleton with the application context before any resume
        // reaches initCamera.
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public int getPageId() {
        return 7;
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        String resultString = result.getText();
        // Counts as activity for the inactivity timer and signals the scan. It then hands the text
        // on and finishes, so this page is not left behind the result.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        Intent intent = new Intent(currentActivity, ScannerResultActivity.class);
        Bundle bundle = new Bundle();
        // Both branches store the text unchanged; an empty result goes out as an empty string.
        if (resultString.equals("")) {
            bundle.putString("scan_result", "");
        } else {
            bundle.putString("scan_result", resultString);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean hasEnterAnimation() {
        return false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        prepareScan();
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag check keeps a repeated callback from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume waits for a new surface instead of opening the camera
        // on this one.
        hasSurface = false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
