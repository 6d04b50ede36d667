/*
 * Receives the catalog list for CatalogActivity, storing it in catalogItems before showCatalog
 * displays it. A failed load is ignored and leaves the previous list in place.
 */
package com.raldavan.activity;

import com.raldavan.business.Callbacks;
import com.raldavan.db.model.CatalogItemModel;

import java.util.List;

class CatalogListCallback implements Callbacks.CatalogCallback {
    final CatalogActivity activity;
    CatalogListCallback(final CatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String reason) {
    }

    @Override
    public void onCatalogList(List<CatalogItemModel> data) {
        activity.catalogItems = data;
        activity.showCatalog(data);
    }
}
