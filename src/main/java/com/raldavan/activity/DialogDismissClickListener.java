/*
 * Dismisses the bonus activity's tips dialog when the attached view is clicked.
 */
package com.raldavan.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final BonusActivity.BonusTipsDialog dialog;
    DialogDismissClickListener(final BonusActivity.BonusTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
