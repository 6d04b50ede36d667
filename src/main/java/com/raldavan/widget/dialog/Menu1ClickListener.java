package com.raldavan.widget.dialog;

import android.view.View;

class Menu1ClickListener implements View.OnClickListener {

    final BaseDialog dialog;

    Menu1ClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismissal, so the dialog is still showing when it runs.
        dialog.onMenu1Clicked();
        dialog.dismiss();
    }
}
