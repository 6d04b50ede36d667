/*
 * One click handler shared by the bottom-bar buttons; it forwards the clicked view with its index
 * among its parent LinearLayout's children to ReaderBottomView.
 */
package com.raldavan.views;

import android.view.View;
import android.widget.LinearLayout;

class ReaderBottomClickListener implements View.OnClickListener {

    final ReaderBottomView bottomView;

    ReaderBottomClickListener(ReaderBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void onClick(View v) {
        int idx = ((LinearLayout) v.getParent()).indexOfChild(v);
        bottomView.dispatchBottomClick(v, idx);
    }
}
