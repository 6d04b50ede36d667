/*
 * Runs when the bonus count changes after a library deal. It hides loading and notifies
 * dataChangeListener with null if one is set. It then restarts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, finishes the current activity and posts a bookshelf tab event.
 */
package com.raldavan.fragment;

import android.content.Intent;

import com.raldavan.activity.MainActivity;
import com.raldavan.business.BonusManager;
import com.raldavan.model.event.TabChangeEvent;

import de.greenrobot.event.EventBus;

class BonusDealLibraryTabSwitchListener implements BonusManager.BonusCountListener {
    final BonusDealLibraryFragment fragment;

    BonusDealLibraryTabSwitchListener(BonusDealLibraryFragment fragment) {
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
        // Posted sticky, so a subscriber that registers after this call still receives the
        // bookshelf tab change.
        EventBus.getDefault().postSticky(new TabChangeEvent(TabChangeEvent.Tab.BOOKSHELF));
    }
}
