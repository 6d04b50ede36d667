/*
 * Runs on the main looper and turns download-thread codes into UI work: dismiss and toast when no
 * save path was set, copy the shared progress fields into the bar and label, or dismiss and
 * install once the file is ready.
 */
package com.raldavan.components;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldavan.R;

class UpdateMessageHandler implements Handler.Callback {

	final AppUpdater updater;

	UpdateMessageHandler(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case AppUpdater.MSG_NO_SDCARD:
			updater.progressDialog.dismiss();
			Toast.makeText(updater.context, updater.context.getResources().getString(R.string.update_no_sdcard), Toast.LENGTH_SHORT).show();
			break;
		case AppUpdater.MSG_PROGRESS:
			updater.progressBar.setProgress(updater.progress);
			updater.progressText.setText(updater.downloadedSizeText + "/" + updater.totalSizeText);
			break;
		case AppUpdater.MSG_DONE:
			updater.progressDialog.dismiss();
			updater.installApk();
			break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards, which a plain
		// Handler leaves empty.
		return false;
	}

}
