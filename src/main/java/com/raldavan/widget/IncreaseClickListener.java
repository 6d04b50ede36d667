/*
 * Plus-button handler for MagCountView that raises currentNum by one until it equals limitNum.
 */
package com.raldavan.widget;

import android.view.View;

class IncreaseClickListener implements View.OnClickListener {

    final MagCountView countView;

    IncreaseClickListener(MagCountView countView) {
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        // With limitNum 5, a click at 4 moves to 5 and plus stays enabled; the click after that
        // only disables plus.
        if (countView.currentNum == countView.limitNum) {
            countView.plusView.setEnabled(false);
        } else {
            countView.minusView.setEnabled(true);
            countView.currentNum++;
            countView.updateNum(countView.currentNum);
        }
    }

}
