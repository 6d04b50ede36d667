/*
 * Receives catalog entries from local storage for the reader. An empty result falls back to
 * fetchPageInfo. Otherwise the entries are marked present, stored on the activity and sorted by
 * sortCatalogs.
 */
package com.raldavan.activity;

import com.raldavan.db.model.CatalogItemModel;
import com.raldavan.business.Callbacks.CatalogCallback;

import java.util.List;

class CatalogLoadCallback implements CatalogCallback {

    final ReaderMainActivity activity;

    CatalogLoadCallback(ReaderMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String s) {

    }

    @Override
    public void onCatalogList(List<CatalogItemModel> catalogItemModels) {
        // Only an empty list triggers the fetch. A non-empty list is used as is.
        if (catalogItemModels.size() == 0) {
            activity.fetchPageInfo();
        } else {
            activity.hasCatalogs = true;
            activity.catalogList = catalogItemModels;
            activity.sortCatalogs(activity.catalogList);
        }
    }
}
