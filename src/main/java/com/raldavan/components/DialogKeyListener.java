/*
 * Consumes the first, non-repeated Back key event on the update dialog by returning true, so Back
 * cannot close it; other keys pass through.
 */
package com.raldavan.components;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

	final AppUpdater updater;

	DialogKeyListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
	}
}
