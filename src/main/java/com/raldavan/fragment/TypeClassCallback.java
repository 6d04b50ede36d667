/*
 * Receives the category list for the bookstore. It stamps the refresh time, caches the response as
 * JSON in preferences, and passes it to the fragment, which shows a network error on failure.
 */
package com.raldavan.fragment;

import com.raldavan.business.Callbacks;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.TypeClassResponseModel;
import com.raldavan.util.JsonUtil;

class TypeClassCallback implements Callbacks.ResponseCallback<TypeClassResponseModel> {

    final BookstoreFragment fragment;

    TypeClassCallback(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(TypeClassResponseModel response) {
        // The refresh time is keyed by the fragment's simple class name, unlike the per-category
        // keys in the class-context listener.
        AppPrefs.setRefreshTimeNow(BookstoreFragment.class.getSimpleName());
        // The whole response is stored as a JSON string in preferences before the fragment handles
        // it.
        AppPrefs.setTypeJson(JsonUtil.toJsonString(response));
        fragment.onCategoriesLoaded(response);
    }

    @Override
    public void onFailure(String error) {
        // No cached categories are shown here; the fragment only gets the network error.
        fragment.showNetworkError();
    }
}
