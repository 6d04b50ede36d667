/*
 * Opens the reader for a tapped bookstore item.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.raldavan.activity.ReaderMainActivity;
import com.raldavan.db.model.ClassContextItemModel;

class BookstoreItemClickListener implements AdapterView.OnItemClickListener {

    final BookstoreFragment fragment;

    BookstoreItemClickListener(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // The click position is used directly as an index into magItems, so the list must be in
        // the same order as the adapter rows.
        ClassContextItemModel item = fragment.magItems.get(index);
        Bundle bundle = new Bundle();
        // The reader receives the item under the "classitem" key, the same key the other item
        // click listeners use.
        bundle.putParcelable("classitem", item);
        ReaderMainActivity.start(fragment.getActivity(), bundle);
    }
}
