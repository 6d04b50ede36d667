/*
 * Checks a server for a newer app build, offers it to the user, downloads the APK on a background
 * thread and starts the system installer. requestUpdate stores the context and sends the check.
 * UpgradeResponseCallback compares versions, notifies the listener and may show the offer dialog,
 * whose confirm button opens DownloadProgressDialog. Creating that dialog starts DownloadTask,
 * which writes into a temp file, publishes progress through shared fields and posts codes to a
 * main-looper Handler. UpdateMessageHandler reads those fields to update the bar and, when the
 * file is ready, calls installApk; the cancel button sets a flag that the read loop polls.
 */
package com.raldavan.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.business.BusinessApi;
import com.raldavan.model.UpgradeModel;
import com.raldavan.model.beans.serversent.BaseBean;
import com.raldavan.util.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public final class AppUpdater {
	/**
	 * Message codes posted from the download thread to the main-thread handler;
	 * UpdateMessageHandler switches on these same values.
	 */
	static final int MSG_NO_SDCARD = 0;
	static final int MSG_PROGRESS = 1;
	static final int MSG_DONE = 2;

	private static final String TAG = AppUpdater.class.getName();

	private static AppUpdater instance;

	Context context;
	private Thread downloadThread;
	/**
	 * Set by the cancel button and checked by the download loop after each chunk; getInstance
	 * resets it.
	 */
	boolean cancelled;

	private UpdateListener listener;

	DownloadProgressDialog progressDialog;

	TextView progressText;
	ProgressBar progressBar;

	/**
	 * Formatted sizes such as "1.50MB", written by the download thread just before each
	 * MSG_PROGRESS and joined by the handler into a "downloaded/total" label.
	 */
	String downloadedSizeText;
	String totalSizeText;

	/**
	 * Stay empty until a download run sets them; an empty apkPath is taken to mean there is
	 * nowhere to save.
	 */
	private String saveDirectory = "";
	private String apkPath = "";
	private String tempPath = "";

	public static interface UpdateListener {
		public void onStatusChanged(int status, UpgradeModel upgradeModel);
	}

	/**
	 * Status codes passed to UpdateListener; STATE_ACTIVE and STATE_RUNNING share the value 1, so
	 * a listener sees them as the same status.
	 */
	public static class UpdateStatus {
		public static final int STATE_ACTIVE = 1;
		public static final int STATE_DONE = 2;
		public static final int STATE_IDLE = 0;
		public static final int STATE_RUNNING = 1;
	}

	/** 保存下载进度的百分比 */
	int progress;

	/**
	 * Creates the shared instance on first call, and every call resets cancelled so that a
	 * download started after an earlier cancel runs past its first chunk.
	 */
	public static AppUpdater getInstance() {
		if (instance == null) {
			instance = new AppUpdater();
		}
		instance.cancelled = false;
		return instance;
	}

	/**
	 * Installed on the progress dialog in onCreate; it consumes the Back key so the dialog stays
	 * open.
	 */
	DialogInterface.OnKeyListener onKeyListener = new DialogKeyListener(this);

	/**
	 * Statuses are dropped when no listener was set through setUpdateListener or checkUpdate.
	 */
	void notifyListener(int what, UpgradeModel upgradeModel) {
		if (listener != null) {
			listener.onStatusChanged(what, upgradeModel);
		}
	}

	/**
	 * 从服务器中下载APK
	 * 
	 * @param url
	 */
	private void startDownload(String url) {
		Runnable download = new DownloadTask(url);
		// The network read blocks, so it runs on its own thread; stopping it is done only through
		// cancelled.
		downloadThread = new Thread(download);
		downloadThread.start();
	}

	private class DownloadTask implements Runnable {

		private String url;

		public DownloadTask(String url) {
			super();
			this.url = url;
		}

		@Override
		public void run() {
			try {
				String fileName = "Raldavan_" + TimeUtil.currentTimeStamp() + ".apk";
				String tempName = "Raldavan_" + TimeUtil.currentTimeStamp() + ".tmp";

				// Paths are set only when external storage is mounted, although the files go into
				// the app's internal files directory; otherwise they keep their earlier values,
				// which on a first run are empty and lead to MSG_NO_SDCARD.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					saveDirectory = context.getFilesDir().getAbsolutePath() + "/";
					File dir = new File(saveDirectory);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					apkPath = saveDirectory + fileName;
					tempPath = saveDirectory + tempName;
				}

				if (apkPath == null || "".equals(apkPath)) {
					handler.sendEmptyMessage(MSG_NO_SDCARD);
				} else {
					File file = new File(apkPath);
					// If a finished file already sits at apkPath, the download is skipped and the
					// installer is opened at once.
					if (!file.exists()) {
						File tmpFile = new File(tempPath);
						// Data goes into the temp file and is renamed to the apk name only at end
						// of stream, so a cancelled or failed run leaves nothing at apkPath.
						FileOutputStream fos = new FileOutputStream(tmpFile);

						URL u = new URL(url);
						HttpURLConnection conn = (HttpURLConnection) u.openConnection();
						conn.connect();

						int length = conn.getContentLength();
						InputStream is = conn.getInputStream();

						DecimalFormat df = new DecimalFormat("0.00");
						// Bytes to megabytes with two decimals, e.g. 3145728 / 1024 / 1024 gives
						// "3.00MB".
						totalSizeText = df.format((float) length / 1024 / 1024) + "MB";
						int downLoadFileLength = 0;
						int numread = 0;
						byte[] buffer = new byte[1024];
						do {
							// read returns -1 at end of stream, which is caught by the check below
							// after one more progress message.
							numread = is.read(buffer);
							downLoadFileLength += numread;
							downloadedSizeText = df.format((float) downLoadFileLength / 1024 / 1024) + "MB";
							// Percentage of the content length, e.g. 524288 of 2097152 bytes gives
							// 0.25 × 100 = 25.
							progress = (int) (((float) downLoadFileLength / length) * 100);
							handler.sendEmptyMessage(MSG_PROGRESS);

							// End of stream: MSG_DONE is sent only if the rename succeeds, and the
							// loop ends either way.
							if (numread <= 0) {
								if (tmpFile.renameTo(file)) {
									handler.sendEmptyMessage(MSG_DONE);
								}
								break;
							}
							fos.write(buffer, 0, numread);
						} while (!cancelled);

						// Reached after end of stream and after a cancel, which stops the loop
						// once the current chunk is written.
						fos.close();
						is.close();
					} else {
						progressDialog.dismiss();
						installApk();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Bound to the main looper so UpdateMessageHandler touches the dialog views on the UI thread
	 * even though messages come from the download thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), new UpdateMessageHandler(this));

	/** 安装下载后的apk文件 */
	final void installApk() {
		// Hands the apk to the package installer through a FileProvider content URI with read
		// permission granted; the authority, package name plus ".fileprovider", has to match a
		// provider declared for the app. A missing file makes this a no-op.
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkfile),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(i);
	}

	public void showUpToDate(Context context) {

		DialogHelper.getInstance().dismissLoading();
		DialogHelper.getInstance().showMessageWithListener(context, context.getString(R.string.dialog_title_tips), "已经是最新版", null);
	}

	public void showUpdateDialog(Context context, UpgradeModel upgradeModel) {

		// Release notes arrive separated by ';' and are shown one per line; confirming opens the
		// progress dialog through UpdateConfirmListener.
		DialogHelper.getInstance().showMenuDialog(context, context.getString(R.string.update_title), upgradeModel.notes.replaceAll(";", "\n"),
				"以后再说", "立即更新", new UpdateConfirmListener(this, context, upgradeModel));
	}

	public void showProgressDialog(Context context, String url) {

		// The handler and DownloadTask act on whichever dialog this field holds, so each new
		// dialog replaces the earlier one for them.
		progressDialog = null;
		progressDialog = new DownloadProgressDialog(context, url);
		// requestWindowFeature has to come before show, because show runs onCreate and its
		// setContentView.
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.show();
	}

	public void requestUpdate(final Context context, final boolean silentCheck) {

		// This context is later used by the download, the installer and the toasts, so it has to
		// be one that can start activities and show dialogs.
		this.context = context;

		if (!silentCheck) {
			DialogHelper.getInstance().showLoading(this.context.getResources().getString(R.string.update_message), this.context);
		}

		// The request body is a fresh BaseBean in string form; the answer arrives in
		// UpgradeResponseCallback.
		BusinessApi.getInstance().checkUpgrade(new BaseBean().toString(), new UpgradeResponseCallback(this, silentCheck, context));
	}
	
	/**
	 * The listener is set before the request goes out so that the response's status reaches it.
	 */
	public void checkUpdate(final Context context, final boolean silentCheck, final UpdateListener updateListener){
		setUpdateListener(updateListener);
		requestUpdate(context, silentCheck);
	}

	public void setUpdateListener(UpdateListener updateListener) {
		this.listener = updateListener;
	}

	/**
	 * Created when the user confirms the update; its onCreate fills the shared progressBar and
	 * progressText fields and starts the download.
	 */
	class DownloadProgressDialog extends Dialog {

		private String url;

		private DownloadProgressDialog(Context context, int theme, String url) {
			super(context, theme);
			this.url = url;
		}

		public DownloadProgressDialog(Context context, String url) {
			this(context, R.style.CustomDialog, url);
		}

		/** The updater that owns this dialog. */
		AppUpdater getUpdater() {
			return AppUpdater.this;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.item_dialog_download_progress);
			// Not cancelable and not closed by outside touches, so the Cancel button or the end of
			// the download are the only ways it closes.
			this.setOnKeyListener(onKeyListener);
			this.setCancelable(false);

			progressBar = (ProgressBar) findViewById(R.id.item_dialog_download_progress_pb);
			progressText = (TextView) findViewById(R.id.item_dialog_download_progress_text);
			this.setCanceledOnTouchOutside(false);

			Button button = (Button) findViewById(R.id.item_dialog_download_progress_cancle);

			// The download starts only after the view fields are assigned, so progress messages
			// find the bar and label in place.
			button.setOnClickListener(new CancelClickListener(this));

			// 下载文件
			startDownload(url);
		}
	}
}
