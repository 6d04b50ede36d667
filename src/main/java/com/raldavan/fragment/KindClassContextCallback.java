package com.raldavan.fragment;

import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.YearContextItemModel;
import com.raldavan.model.ClassContextResponeModel;

import java.util.ArrayList;
import java.util.List;

class KindClassContextCallback implements ResponseCallback<ClassContextResponeModel> {
    final KindFragment kindFragment;
    private final Integer requestedYear;


    KindClassContextCallback(KindFragment kindFragment) {
        this.kindFragment = kindFragment;
        this.requestedYear = kindFragment.selectedYear.getYear();
    }


    @Override
    public void onResponse(ClassContextResponeModel response) {
        // Each server item gets the current magazine id and name, then is copied into a year
        // context tagged with the selected year. selectedYear must be non-null when this response
        // arrives. A reply for a year that is no longer selected is dropped.
        if (!requestedYear.equals(kindFragment.selectedYear.getYear())) {
            return;
        }
        List<YearContextItemModel> saveList = new ArrayList<YearContextItemModel>();
        for (ClassContextItemModel item : response.data) {
            YearContextItemModel context = new YearContextItemModel();
            item.setMagazineid(kindFragment.classContext.getMagazineid());
            item.setMagazinename(kindFragment.classContext.getMagazinename());
            context.setYear(kindFragment.selectedYear.getYear());
            DaoManager.getInstance().fillMissingFields(item, context);
            saveList.add(context);
        }
        // The list is shown before the contexts are saved.
        kindFragment.setClassItems(response.data);
        DaoManager.getInstance().saveYearContexts(saveList);
        // Stamped under the key that KindFragment.loadIssues reads.
        AppPrefs.setRefreshTimeNow(kindFragment.selectedYear.getYear() + " " + kindFragment.selectedYear.getMagazineid());
    }


    @Override
    public void onFailure(String msg) {
        // On failure the existing list is only redrawn, and only if an adapter exists.
        if (kindFragment.classAdapter != null) {
            kindFragment.classAdapter.notifyDataSetChanged();
        }
    }
}
