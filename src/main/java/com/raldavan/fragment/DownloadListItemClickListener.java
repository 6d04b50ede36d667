/*
 * Opens the reader for a tapped download. The DownloadItemModel at that position is copied into a
 * new ClassContextItemModel, which is passed under "classitem".
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.raldavan.activity.ReaderMainActivity;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.DownloadItemModel;

/**
 * Reaches the fragment through the DownloadDataCallback that created the adapter.
 */
class DownloadListItemClickListener implements OnItemClickListener {
    final DownloadDataCallback downloadCallback;


    DownloadListItemClickListener(DownloadDataCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the fragment's current downloadItems, which is the list last given to
        // the adapter.
        DownloadItemModel item = downloadCallback.downloadFragment.downloadItems.get(position);
        ClassContextItemModel classItem = new ClassContextItemModel();

        DaoManager.getInstance().fillMissingFields(item, classItem);
        Bundle bundle = new Bundle();
        bundle.putParcelable("classitem", classItem);
        ReaderMainActivity.start(downloadCallback.downloadFragment.getActivity(), bundle);
    }
}
