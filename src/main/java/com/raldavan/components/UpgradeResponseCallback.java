/*
 * Handles the server's answer to an update check. It closes the loading dialog, compares the
 * offered version with the installed one, reports a status to the updater's listener, and shows
 * the offer or "up to date" dialog unless the check is silent.
 */
package com.raldavan.components;

import android.content.Context;
import android.widget.Toast;

import com.raldavan.R;
import com.raldavan.business.Callbacks;
import com.raldavan.config.AppUtils;
import com.raldavan.model.UpgradeModel;
import com.raldavan.model.UpgradeResponseModel;

class UpgradeResponseCallback implements Callbacks.ResponseCallback<UpgradeResponseModel> {

	final AppUpdater updater;
	final boolean silentCheck;
	final Context context;

	UpgradeResponseCallback(final AppUpdater updater, final boolean silentCheck, final Context context) {
		this.updater = updater;
		this.silentCheck = silentCheck;
		this.context = context;
	}

	@Override
	public void onResponse(UpgradeResponseModel response) {
		DialogHelper.getInstance().dismissLoading();
		UpgradeModel um = response.getUpgrade();
		if (um != null) {
			// A build counts as new only when the server's version code is strictly greater, e.g.
			// 12 against an installed 11; equal codes report STATE_IDLE.
			if (um.version > AppUtils.getVersionCode()) {
				updater.notifyListener(AppUpdater.UpdateStatus.STATE_ACTIVE, um);
				if (!silentCheck) {
					updater.showUpdateDialog(updater.context, um);
				}
			} else {
				updater.notifyListener(AppUpdater.UpdateStatus.STATE_IDLE, um);
				if (!silentCheck) {
					updater.showUpToDate(context);
				}
			}
		} else {
			// A response without an upgrade object is treated as a network problem: STATE_DONE
			// with a null model, and a toast shown even in silent mode.
			updater.notifyListener(AppUpdater.UpdateStatus.STATE_DONE, um);
			Toast.makeText(context, context.getResources().getText(R.string.error_message_net_disconnect), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(String error) {
		// A failed request is shown as up to date, only when not silent, and the listener gets no
		// status.
		DialogHelper.getInstance().dismissLoading();
		if (!silentCheck) {
			updater.showUpToDate(context);
		}
	}

}
