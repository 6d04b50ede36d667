/*
 * Listener given to the bonus share fragment on the bonus screen. Its onResult takes no action.
 */
package com.raldavan.activity;

import com.raldavan.fragment.BonusShareFragment;

class BonusShareCallback implements BonusShareFragment.ShareResultListener {

    final BonusActivity activity;

    BonusShareCallback(BonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {

    }
}
