/*
 * Handles class-context results for the bookstore fragment. An empty result sends the fragment to
 * fetch the category from the server, and a non-empty one is handed to the fragment for display.
 */
package com.raldavan.fragment;

import com.raldavan.business.Callbacks;
import com.raldavan.model.ClassContextResponeModel;

class BookstoreClassContextCallback implements Callbacks.ClassContextCallback {

    final BookstoreFragment fragment;

    BookstoreClassContextCallback(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClassContext(ClassContextResponeModel response, int tocount) {
        // An empty data list means there is nothing to show, so it falls through to a server load
        // instead of displaying an empty page.
        if (response.data.size() == 0) {
            fragment.loadCategoryFromServer();
        } else {
            // The tocount argument is not used; only the response data drives the outcome.
            fragment.onContextLoaded(response);
        }
    }

    @Override
    public void onFailure(String error) {
    }
}
