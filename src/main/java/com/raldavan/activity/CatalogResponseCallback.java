/*
 * Handles a catalog response from the server for the open issue. Each entry is tagged with the
 * current issue id and saved through DaoManager. The same list then becomes the activity's catalog
 * list and is sorted.
 */
package com.raldavan.activity;

import com.raldavan.db.DaoManager;
import com.raldavan.db.model.CatalogItemModel;
import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.model.CatelogsResponseModel;

class CatalogResponseCallback implements ResponseCallback<CatelogsResponseModel> {

    final ReaderMainActivity activity;

    CatalogResponseCallback(ReaderMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CatelogsResponseModel catelogsResponseModel) {
        // A response with null data changes nothing, and hasCatalogs keeps its earlier value.
        if (catelogsResponseModel.getData() != null) {
            activity.hasCatalogs = true;
            // Tagging happens before saveCatalogs, so the stored rows carry the issue id they
            // belong to.
            for (CatalogItemModel model : catelogsResponseModel.getData()) {
                model.setIssueid(activity.classItem.getIssueid());
            }
            DaoManager.getInstance().saveCatalogs(catelogsResponseModel.getData());
            activity.catalogList = catelogsResponseModel.getData();
            activity.sortCatalogs(activity.catalogList);
        }
    }

    @Override
    public void onFailure(String s) {

    }
}
