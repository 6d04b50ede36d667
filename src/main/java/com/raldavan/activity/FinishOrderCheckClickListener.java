/*
 * Dialog button listener that finishes the OrderCheckActivity; onClick ignores both the dialog and
 * which button was pressed.
 */
package com.raldavan.activity;

import android.content.DialogInterface;

class FinishOrderCheckClickListener implements DialogInterface.OnClickListener {

    final OrderCheckActivity activity;

    FinishOrderCheckClickListener(OrderCheckActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.finish();
    }
}
