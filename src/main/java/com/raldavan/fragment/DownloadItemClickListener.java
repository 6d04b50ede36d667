/*
 * Opens the reader for a tapped download.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.raldavan.activity.ReaderMainActivity;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.DownloadItemModel;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {

    final BookstoreDownloadCallback parent;

    DownloadItemClickListener(BookstoreDownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The fragment's list is read at click time, so it reflects deletions made since the
        // adapter was built.
        DownloadItemModel item = parent.fragment.downloadItems.get(i);
        ClassContextItemModel classContext = new ClassContextItemModel();
        // The download is converted to a ClassContextItemModel so the reader receives the same
        // "classitem" type as a bookstore tap.
        DaoManager.getInstance().fillMissingFields(item, classContext);
        Bundle bundle = new Bundle();
        bundle.putParcelable("classitem", classContext);
        ReaderMainActivity.start(parent.fragment.getActivity(), bundle);
    }
}
