/*
 * Opens the reader for a tapped recent-read entry. The item is taken from the fragment's
 * recentItems, the same list the IssueAdapter was built on, so positions line up.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.raldavan.activity.ReaderMainActivity;
import com.raldavan.db.model.ClassContextItemModel;

class RecentListItemClickListener implements OnItemClickListener {
    final RecentReadLoadCallback loadCallback;


    RecentListItemClickListener(RecentReadLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClassContextItemModel itemModel = loadCallback.recentReadFragment.recentItems.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("classitem", itemModel);
        // The item is passed under the same "classitem" key as the other reader launches.
        ReaderMainActivity.start(loadCallback.recentReadFragment.getActivity(), bundle);
    }
}
