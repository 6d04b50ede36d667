/*
 * Shows the recently read issues in the bookstore fragment. Each stored record is converted to a
 * ClassContextItemModel so that the issue adapter and the reader get the same item type as the
 * bookstore list.
 */
package com.raldavan.fragment;

import com.raldavan.adapter.IssueAdapter;
import com.raldavan.business.Callbacks;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.RecentReadItemModel;

import java.util.ArrayList;
import java.util.List;

class BookstoreRecentReadCallback implements Callbacks.RecentReadCallback {

    final BookstoreFragment fragment;

    BookstoreRecentReadCallback(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecentReadList(List<RecentReadItemModel> models) {
        fragment.magItemRecycler.hideProgress();
        // A new list and a new adapter are built on every call, so earlier recent-read data is
        // replaced, not merged.
        List<ClassContextItemModel> items = new ArrayList<ClassContextItemModel>();
        for (RecentReadItemModel model : models) {
            ClassContextItemModel item = new ClassContextItemModel();
            // fillMissingFields copies the record's fields into the new item; the item starts
            // empty.
            DaoManager.getInstance().fillMissingFields(model, item);
            items.add(item);
        }

        fragment.recentAdapter = new IssueAdapter(items, fragment.getActivity());
        // The listener captures this exact list, so click positions match the rows this adapter
        // shows even if another list replaces it later.
        fragment.recentAdapter.setItemClickListener(new RecentReadItemClickListener(this, items));
        fragment.magItemRecycler.setAdapter(fragment.recentAdapter);
    }

    @Override
    public void onFailure(String error) {
    }
}
