package com.raldavan.widget.dialog;

import android.view.View;

class Menu2ClickListener implements View.OnClickListener {

    final BaseDialog dialog;

    Menu2ClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismissal; subclasses may override onMenu2Clicked.
        dialog.onMenu2Clicked();
        dialog.dismiss();
    }

}
