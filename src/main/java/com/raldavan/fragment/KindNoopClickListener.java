/*
 * Ignores every tap; it keeps a KindFragment reference that onClick never reads.
 */
package com.raldavan.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class KindNoopClickListener implements OnClickListener {
    final KindFragment kindFragment;

    KindNoopClickListener(KindFragment kindFragment) {
        this.kindFragment = kindFragment;
    }


    @Override
    public void onClick(View v) {
        /* 点击无效 */
    }
}
