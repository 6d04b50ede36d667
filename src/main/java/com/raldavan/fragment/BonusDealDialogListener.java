/*
 * Dialog click handler that opens BonusShareActivity through the fragment with a Bundle whose
 * "bonus_deal" flag is false. The pressed button does not matter, since which is never read.
 */
package com.raldavan.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.raldavan.activity.BonusShareActivity;

class BonusDealDialogListener implements DialogInterface.OnClickListener {
    final BonusDealFragment fragment;

    BonusDealDialogListener(BonusDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle param = new Bundle();
        param.putBoolean("bonus_deal", false);
        fragment.navigateTo(BonusShareActivity.class, param);
    }
}
