/*
 * Dismisses the bonus deal screen's get-bonus dialog on click, behaving the same as the close
 * listener.
 */
package com.raldavan.activity;

import android.view.View;

class BonusDialogDismissListener implements View.OnClickListener {
    final BonusDealActivity.GetBonusDialog dialog;
    BonusDialogDismissListener(final BonusDealActivity.GetBonusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
