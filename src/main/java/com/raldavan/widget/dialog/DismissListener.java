/*
 * Routes every dismissal of the dialog it was built with to that dialog's onDismissed hook.
 */
package com.raldavan.widget.dialog;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    final BaseDialog dialog;

    DismissListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.onDismissed();
    }

}
