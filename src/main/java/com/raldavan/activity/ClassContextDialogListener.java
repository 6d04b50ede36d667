/*
 * Confirms a scanned class context from the scan result dialog. It saves the model as the class
 * context, logs the account out and returns to the main screen.
 */
package com.raldavan.activity;

import android.content.DialogInterface;

import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.util.AccountManager;

class ClassContextDialogListener implements DialogInterface.OnClickListener {

    final ScannerResultActivity activity;
    final ClassContextItemModel model;

    ClassContextDialogListener(ScannerResultActivity activity, ClassContextItemModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The context is saved before logout, so the new class context is in place when the main
        // screen loads.
        AppPrefs.setClassContext(model);
        AccountManager.getInstance().logout();
        activity.navigateTo(MainActivity.class);
    }
}
