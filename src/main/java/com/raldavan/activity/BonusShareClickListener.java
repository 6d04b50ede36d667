/*
 * From the get-bonus dialog, opens the share screen through the dialog's owning activity and then
 * dismisses the dialog.
 */
package com.raldavan.activity;

import android.view.View;

class BonusShareClickListener implements View.OnClickListener {
    final BonusDealActivity.GetBonusDialog dialog;
    BonusShareClickListener(final BonusDealActivity.GetBonusDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.activity.navigateTo(BonusShareActivity.class);
        dialog.dismiss();
    }
}
