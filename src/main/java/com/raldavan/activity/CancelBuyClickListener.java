/*
 * Handles cancelling the buy prompt by logging a cancel event. It does not change the trolley or
 * navigation.
 */
package com.raldavan.activity;

import android.content.DialogInterface;

import com.raldavan.util.EventLogger;

class CancelBuyClickListener implements DialogInterface.OnClickListener {

    final BuyPromptPageListener parent;

    CancelBuyClickListener(BuyPromptPageListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        EventLogger.log(11, "read_buy_cancel");
    }
}
