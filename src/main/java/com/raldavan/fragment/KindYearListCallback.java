/*
 * Receives the years stored locally. A non-empty list becomes KindFragment's years and the
 * previous selection is restored; an empty list makes the fragment fetch years from the server.
 */
package com.raldavan.fragment;

import com.raldavan.business.Callbacks.YearListCallback;
import com.raldavan.db.model.YearItemModel;

import java.util.List;

class KindYearListCallback implements YearListCallback {
    final KindFragment kindFragment;


    KindYearListCallback(KindFragment kindFragment) {
        this.kindFragment = kindFragment;
    }


    @Override
    public void onYearList(List<YearItemModel> list) {
        if (list.size() > 0) {
            kindFragment.years = list;
            kindFragment.restoreSelection();
        } else {
            kindFragment.loadYearsFromServer();
        }
    }
}
