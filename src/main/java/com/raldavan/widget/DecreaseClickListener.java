/*
 * Minus-button handler for MagCountView that lowers currentNum by one, down to zero, and toggles
 * the enabled state of the plus and minus buttons.
 */
package com.raldavan.widget;

import android.view.View;

class DecreaseClickListener implements View.OnClickListener {

    final MagCountView countView;

    DecreaseClickListener(MagCountView countView) {
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        // Trace: from 2 the count drops to 1 with minus still enabled; the next click disables
        // minus and drops to 0; clicks at 0 change nothing.
        if (countView.currentNum == 0 || countView.currentNum == 1) {
            countView.minusView.setEnabled(false);
            if (countView.currentNum == 1) {
                countView.currentNum--;
                countView.updateNum(countView.currentNum);
            }
        } else {
            countView.plusView.setEnabled(true);
            countView.currentNum--;
            countView.updateNum(countView.currentNum);
        }
    }

}
