/*
 * Stores the fetched category list on the library fragment, then calls initCategories, so
 * categories is set before setup reads it. Failures are ignored and leave categories unchanged.
 */
package com.raldavan.fragment;

import com.raldavan.business.Callbacks;
import com.raldavan.model.TypeClassResponseModel;

class LibraryTypeLoadCallback implements Callbacks.ResponseCallback<TypeClassResponseModel> {
    final BonusDealLibraryFragment fragment;

    LibraryTypeLoadCallback(BonusDealLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(TypeClassResponseModel response) {
        fragment.categories = response.getData();
        fragment.initCategories();
    }

    @Override
    public void onFailure(String message) {

    }
}
