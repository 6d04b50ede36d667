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
		case 0: // no external storage
			updater.progressDialog.dismiss();
			Toast.makeText(updater.context, updater.context.getResources().getString(R.string.update_no_sdcard), Toast.LENGTH_SHORT).show();
			break;
		case 1: // download progress
			updater.progressBar.setProgress(updater.progress);
			updater.progressText.setText(updater.downloadedSizeText + "/" + updater.totalSizeText);
			break;
		case 2: // download finished
			updater.progressDialog.dismiss();
			updater.installApk();
			break;
		}
		return false;
	}

}
