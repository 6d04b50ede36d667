/*
 * Handles a tap on a bought magazine. It opens the reader for the item, then clears that
 * magazine's update badge in memory, in the row view and in stored preferences.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.raldavan.activity.ReaderMainActivity;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.model.MagazineDataModel;
import com.raldavan.util.Prefs;

class BoughtReadClickListener implements OnClickListener {
    final BoughtFragment.BoughtAdapter outerAdapter;
    final ClassContextItemModel item;
    final MagazineDataModel magazine;
    final BoughtFragment.BoughtAdapter.BoughtViewHolder holder;


    BoughtReadClickListener(BoughtFragment.BoughtAdapter outerAdapter, ClassContextItemModel item, MagazineDataModel magazine, BoughtFragment.BoughtAdapter.BoughtViewHolder holder) {
        this.outerAdapter = outerAdapter;
        this.item = item;
        this.magazine = magazine;
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        // The current user id is set on the item before the item goes into the bundle, so the
        // reader receives it.
        this.item.setUserid(AppPrefs.getUserId());
        Bundle bundle = new Bundle();
        // This is the same "classitem" key the other list listeners in this package use when they
        // start ReaderMainActivity.
        bundle.putParcelable("classitem", this.item);
        ReaderMainActivity.start(outerAdapter.fragment.getActivity(), bundle);
        // The badge is cleared in three places so they stay in step: the fragment's
        // downloadedFlags map, the holder's badge view, and the preference under MAGAZINE_TAG_KEY
        // plus the magazine id.
        outerAdapter.fragment.downloadedFlags.put(this.magazine.magazineid, false);
        this.holder.updateBadge.setVisibility(View.GONE);
        Prefs.putBoolean(AppPrefs.MAGAZINE_TAG_KEY + this.magazine.magazineid, false);
    }
}
