/*
 * Cancel button of the download dialog: sets the updater's cancelled flag, which ends the read
 * loop after its current chunk, then closes the dialog.
 */
package com.raldavan.components;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AppUpdater.DownloadProgressDialog dialog;

	CancelClickListener(AppUpdater.DownloadProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.getUpdater().cancelled = true;
		dialog.dismiss();
	}
}
