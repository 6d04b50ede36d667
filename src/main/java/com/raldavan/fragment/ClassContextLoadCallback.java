/*
 * Handles a category-content result for the library fragment. With no entries it falls back to
 * loadItemsFromNetwork; otherwise it appends the response. onFailure does nothing, and qid is not
 * read.
 */
package com.raldavan.fragment;

import com.raldavan.business.Callbacks;
import com.raldavan.model.ClassContextResponeModel;

class ClassContextLoadCallback implements Callbacks.ClassContextCallback {
    final BonusDealLibraryFragment fragment;

    ClassContextLoadCallback(BonusDealLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClassContext(ClassContextResponeModel response, int qid) {
        if (response.data.size() == 0) {
            fragment.loadItemsFromNetwork();
        } else {
            fragment.appendItems(response);
        }
    }

    @Override
    public void onFailure(String message) {

    }
}
