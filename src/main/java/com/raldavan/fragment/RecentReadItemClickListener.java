/*
 * Opens the reader for a tapped recent-read entry.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.raldavan.activity.ReaderMainActivity;
import com.raldavan.db.model.ClassContextItemModel;

import java.util.List;

class RecentReadItemClickListener implements AdapterView.OnItemClickListener {

    final BookstoreRecentReadCallback parent;
    /**
     * Raw list holding ClassContextItemModel elements; each element is cast on click.
     */
    final List items;

    RecentReadItemClickListener(BookstoreRecentReadCallback parent, List items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Positions index into the list captured when the adapter was built, not a fragment field,
        // so rows and items stay aligned.
        ClassContextItemModel item = (ClassContextItemModel) items.get(index);
        Bundle bundle = new Bundle();
        bundle.putParcelable("classitem", item);
        ReaderMainActivity.start(parent.fragment.getActivity(), bundle);
    }
}
