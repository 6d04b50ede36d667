/*
 * Dialog click handler for the library fragment that opens BonusShareActivity with a Bundle whose
 * "bonus_deal" flag is false. The pressed button does not matter, since which is never read.
 */
package com.raldavan.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.raldavan.activity.BonusShareActivity;

class BonusDealLibraryDialogListener implements DialogInterface.OnClickListener {
    final BonusDealLibraryFragment fragment;

    BonusDealLibraryDialogListener(BonusDealLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle param = new Bundle();
        param.putBoolean("bonus_deal", false);
        fragment.navigateTo(BonusShareActivity.class, param);
    }
}
