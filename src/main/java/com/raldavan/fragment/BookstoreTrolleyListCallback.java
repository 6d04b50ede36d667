/*
 * Rebuilds the bookstore fragment's map of magazines in the trolley from a fresh trolley load.
 */
package com.raldavan.fragment;

import com.raldavan.business.TrollyManager;
import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

class BookstoreTrolleyListCallback implements TrollyManager.TrollyLoadListener {

    final BookstoreFragment fragment;

    BookstoreTrolleyListCallback(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List<TrollyItemModel> items) {
        // Clearing first drops magazines that are no longer in the trolley; each loaded item is
        // then marked true by magazine id.
        fragment.checkedMagazines.clear();
        for (TrollyItemModel item : items) {
            fragment.checkedMagazines.put(item.getMagazineid(), true);
        }
        // The adapter may not exist yet when the load finishes, so redrawing is skipped in that
        // case.
        if (fragment.magItemAdapter != null) {
            fragment.magItemAdapter.notifyDataSetChanged();
        }
    }
}
