/*
 * Key listener that BaseDialog installs when back-cancel is off. It returns true, consuming the
 * event, for back key events with repeat count zero, and false for all other events.
 */
package com.raldavan.widget.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final BaseDialog dialog;

    BackKeyListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}
