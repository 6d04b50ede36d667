/*
 * Runs when the bonus count changes after a deal. It hides loading and passes null to
 * dataChangeListener when one is set. It then returns to MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, finishes this activity and posts a bookshelf tab event.
 */
package com.raldavan.fragment;

import android.content.Intent;

import com.raldavan.activity.MainActivity;
import com.raldavan.business.BonusManager;
import com.raldavan.model.event.TabChangeEvent;

import de.greenrobot.event.EventBus;

class BonusDealTabSwitchListener implements BonusManager.BonusCountListener {
    final BonusDealFragment fragment;

    BonusDealTabSwitchListener(BonusDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountChanged(int count) {
        fragment.hideLoading();
        if (fragment.dataChangeListener != null) {
            fragment.dataChangeListener.onResult(null);
        }
        Intent it = new Intent();
        it.setClass(fragment.getActivity(), MainActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(it);
        fragment.getActivity().finish();
        // Sticky, so a subscriber that registers later still gets the bookshelf tab change.
        EventBus.getDefault().postSticky(new TabChangeEvent(TabChangeEvent.Tab.BOOKSHELF));
    }
}
