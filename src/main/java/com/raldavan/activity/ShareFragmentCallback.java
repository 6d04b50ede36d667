/*
 * Finishes the bonus share activity whenever the share fragment reports a result, whatever the
 * result object is.
 */
package com.raldavan.activity;

import com.raldavan.fragment.BonusShareFragment;

class ShareFragmentCallback implements BonusShareFragment.ShareResultListener {
    final BonusShareActivity activity;
    ShareFragmentCallback(final BonusShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.finish();
    }
}
