/*
 * Scans barcodes with the camera and hands the decoded text to RaldavanScanResultActivity. The
 * camera opens only once the preview surface exists: onResume opens it at once if the surface is
 * already there, and otherwise waits for surfaceCreated. initCamera then creates a CaptureHandler,
 * which calls back into handleDecode, drawViewfinder and getViewfinderView. onPause stops that
 * handler and closes the camera, so each resume starts them again. A scan-history callback shows
 * or hides the history link depending on whether any entries exist.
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
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.manager.TrolleyListeners.ClassContextCallback;
import com.raldavan.util.Logger;
import com.raldavan.model.ClassContextItemModel;
import com.raldavan.zxing.camera.CameraManager;
import com.raldavan.zxing.decoding.CaptureHandler;
import com.raldavan.zxing.decoding.InactivityTimer;
import com.raldavan.zxing.view.ViewfinderView;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class MipcaActivityCapture extends BaseActivity implements
		SurfaceHolder.Callback, ClassContextCallback {

	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Tracks whether the preview surface currently exists; surfaceCreated sets it and
	 * surfaceDestroyed clears it.
	 */
	private boolean hasSurface;
	/**
	 * Only ever set to null in this class, as is characterSet, before being handed to
	 * CaptureHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	private TextView historyView = null; // 历史记录

	/**
	 * Held in a field so the one MediaPlayer built in initBeepSound reuses the same listener.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivityRegistry().register(this);

		setContentView(R.layout.activity_capture);
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		findViewById(R.id.scan_btn_back).setOnClickListener(new BackClickListener(this));
		historyView = (TextView) findViewById(R.id.scan_history);
		historyView.setOnClickListener(new HistoryClickListener(this));

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getPageId() {
		return 7;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// After a pause the surface usually survives, so the camera is reopened directly; on the
		// first resume the callback opens it later in surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off for this session.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Builds the player only once; later resumes reuse the existing one.
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the handler makes initCamera build a fresh one on the next resume, and makes
		// getHandler return null while paused.
		if (captureHandler != null) {
			captureHandler.stop();
			captureHandler = null;
		}
		CameraManager.get().close();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * 扫码结果调用
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Passes along the decoded text, with an empty string for an empty result, and finishes
		// this screen so going back skips the camera.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String result = rawResult.getText();
		Intent resultIntent = new Intent(this, RaldavanScanResultActivity.class);
        Bundle bundle = new Bundle();
		if (result.equals("")) {
			bundle.putString("result", "");
		} else {
			bundle.putString("result", result);
		}
		resultIntent.putExtras(bundle);
		this.startActivity(resultIntent);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// If the camera fails to open, no CaptureHandler is made, so no decoding happens until a
		// later resume succeeds.
		try {
			CameraManager.get().open(surfaceHolder);
		} catch (IOException e) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void initBeepSound() {
		// If the raw beep resource fails to load, mediaPlayer is set back to null and scans stay
		// silent, though vibration still works.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Both channels play at 10% volume.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(MipcaActivityCapture.this.VIBRATOR_SERVICE);
			// Vibrates for 200 ms on each decoded scan.
			vibrator.vibrate(200L);
		}
	}

	/**
	 * 扫描历史查询回调
	 */
	@Override
	public void onDBScanResult(int errorno, List<ClassContextItemModel> list) {
		Logger.log("DBScan result: list.size:"+list.size());
		// The history link is hidden when the list is empty and shown otherwise; errorno is not
		// checked.
		if(list.size() == 0){
			historyView.setVisibility(View.GONE);
		}else{
			historyView.setVisibility(View.VISIBLE);
		}
	}
}
