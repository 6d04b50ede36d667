/*
 * Click handler handed to the update offer dialog: it opens the download progress dialog for the
 * offered build's URL, which starts the download; both callback arguments are ignored.
 */
package com.raldavan.components;

import android.content.Context;
import android.content.DialogInterface;

import com.raldavan.model.UpgradeModel;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;
	final UpgradeModel upgrade;
	final Context context;

	UpdateConfirmListener(AppUpdater updater, Context context, UpgradeModel upgrade) {
		this.updater = updater;
		this.context = context;
		this.upgrade = upgrade;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		updater.showProgressDialog(context, upgrade.url);
	}
}
