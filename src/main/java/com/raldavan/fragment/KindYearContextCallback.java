/*
 * Receives the issues stored locally for a year. With none it falls back to the server; otherwise
 * it copies each one into a ClassContextItemModel and hands the list to KindFragment.
 */
package com.raldavan.fragment;

import com.raldavan.business.Callbacks.ResultCallback;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.YearContextItemModel;

import java.util.ArrayList;
import java.util.List;

class KindYearContextCallback implements ResultCallback<List<YearContextItemModel>> {
    final KindFragment kindFragment;


    KindYearContextCallback(KindFragment kindFragment) {
        this.kindFragment = kindFragment;
    }


    @Override
    public void onResult(List<YearContextItemModel> result) {
        // An empty local result counts as a miss: nothing is shown from it, and the issues are
        // requested from the server.
        if (result.size() == 0) {
            kindFragment.loadIssuesFromServer();
        } else {
            List<ClassContextItemModel> items = new ArrayList<ClassContextItemModel>();
            for (YearContextItemModel item : result) {
                ClassContextItemModel classItem = new ClassContextItemModel();
                DaoManager.getInstance().fillMissingFields(item, classItem);
                items.add(classItem);
            }
            kindFragment.setClassItems(items);
        }
    }
}
