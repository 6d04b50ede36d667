/*
 * A Runnable that closes a BonusActivity tips dialog when it runs, and does nothing if that dialog
 * is no longer showing.
 */
package com.raldavan.activity;

class DismissDialogTask implements Runnable {

    final BonusActivity activity;
    final BonusActivity.BonusTipsDialog dialog;

    DismissDialogTask(BonusActivity activity, BonusActivity.BonusTipsDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {

        if (dialog.isShowing())
            dialog.dismiss();
    }
}
