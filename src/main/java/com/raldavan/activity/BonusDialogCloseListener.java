/*
 * Click listener that closes the get-bonus dialog of the deal screen it was built with.
 */
package com.raldavan.activity;

import android.view.View;

class BonusDialogCloseListener implements View.OnClickListener {
    final BonusDealActivity.GetBonusDialog dialog;
    BonusDialogCloseListener(final BonusDealActivity.GetBonusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
