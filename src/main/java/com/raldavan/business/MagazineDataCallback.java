/*
 * Turns magazine details, fetched for the merged cart ids, into cart items for the current user,
 * makes them the manager's cache, notifies the load listener, then merges them into the database.
 * A failed fetch falls back to TrollyManager.loadItems, which serves the cache or the database.
 */
package com.raldavan.business;

import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.model.MagazineDataModel;
import com.raldavan.model.MagazineDataResponeModel;

import java.util.ArrayList;
import java.util.List;

class MagazineDataCallback implements ResponseCallback<MagazineDataResponeModel> {
    final TrollyResponseCallback parent;

    MagazineDataCallback(TrollyResponseCallback trollyResponseCallback) {
        this.parent = trollyResponseCallback;
    }

    @Override
    public void onResponse(MagazineDataResponeModel magazineDataResponeModel) {
        List<TrollyItemModel> trollyItemModelList = new ArrayList<TrollyItemModel>();
        for (MagazineDataModel magazineDataModel : magazineDataResponeModel.getData()) {
            TrollyItemModel trollyItemModel = new TrollyItemModel();
            trollyItemModel.setUserid(AppPrefs.getUserId());
            // Only the first issueinfo entry of each magazine is used, so each magazine needs at
            // least one.
            DaoManager.getInstance().fillMissingFields(magazineDataModel.issueinfo.get(0),
                    trollyItemModel);
            trollyItemModelList.add(trollyItemModel);
        }
        parent.manager.setItems(trollyItemModelList);
        if (parent.listener != null) {
            parent.listener.onLoaded(trollyItemModelList);
        }
        // Runs after the listener, so the caller sees the items before the database merge.
        DaoManager.getInstance().mergeTrollies(trollyItemModelList);
    }

    @Override
    public void onFailure(String message) {
        parent.manager.loadItems(parent.listener, AppPrefs.getUserId());
    }
}
