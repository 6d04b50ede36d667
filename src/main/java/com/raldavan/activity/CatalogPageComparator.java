/*
 * Orders catalog entries by ascending page number for the reader's catalog sorting. The activity
 * reference is kept but never read.
 */
package com.raldavan.activity;

import com.raldavan.db.model.CatalogItemModel;

import java.util.Comparator;

class CatalogPageComparator implements Comparator<CatalogItemModel> {

    final ReaderMainActivity activity;

    CatalogPageComparator(ReaderMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(CatalogItemModel catalogItemModel, CatalogItemModel catalogItemModel2) {
        return compareByPage(catalogItemModel, catalogItemModel2);
    }

    public int compareByPage(final CatalogItemModel model1, final CatalogItemModel model2) {
        // Uses comparisons, not subtraction, so the result is only -1, 0 or 1. Pages 3 and 7 give
        // -1, and equal pages give 0.
        return model1.getPage() > model2.getPage() ? 1 : (model1.getPage() < model2.getPage() ? -1
                : 0);
    }
}
