/*
 * Handles the dialog button that sends the reader to the trolley. It adds the current magazine
 * only when it is not already there, then opens the trolley screen either way.
 */
package com.raldavan.activity;

import android.content.DialogInterface;

import com.raldavan.business.TrollyManager;

class AddToTrollyClickListener implements DialogInterface.OnClickListener {

    final BuyPromptPageListener parent;

    AddToTrollyClickListener(BuyPromptPageListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        boolean added = TrollyManager.getInstance().containsMagazine(parent.activity.classItem.getMagazineid());
        // The check is needed because toggleTrolly flips membership, so calling it on a magazine
        // already in the trolley would take it out.
        if (!added) {
            parent.activity.toggleTrolly();
        }
        parent.activity.navigateTo(TrollyActivity.class);
    }
}
