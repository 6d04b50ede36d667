/*
 * Handles a server page of class-context items for the bookstore fragment's current category. It
 * records the refresh time, caches only the first page in the database, and passes non-empty pages
 * to the fragment. On failure it chooses between the empty view and a plain refresh, based on what
 * the fragment already holds.
 */
package com.raldavan.fragment;

import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.model.ClassContextResponeModel;

import java.util.ArrayList;

class BookstoreClassContextListener implements Callbacks.ResponseCallback<ClassContextResponeModel> {

    final BookstoreFragment fragment;

    BookstoreClassContextListener(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ClassContextResponeModel response) {
        // The refresh-time key is the category number as a string, so each category keeps its own
        // timestamp.
        AppPrefs.setRefreshTimeNow("" + fragment.currentCategory.getCategory());
        if (response.data.size() == 0) {
            // An empty page marks the end of paging, so only the load-more spinner is cleared.
            fragment.magItemRecycler.hideMoreProgress();
        } else {
            if (fragment.page == 1) {
                // Only page 1 is written to the database for this category; later pages are shown
                // but not cached.
                DaoManager.getInstance().saveClassContexts(response.data, String.valueOf(fragment.currentCategory.getCategory()));
            }
            fragment.onContextLoaded(response);
        }
    }

    @Override
    public void onFailure(String error) {
        fragment.magItemRecycler.hideMoreProgress();
        // With no list at all, an empty list is created so the fragment can show its empty state
        // without a null list.
        if (fragment.magItems == null) {
            fragment.magItems = new ArrayList<ClassContextItemModel>();
            fragment.showMagItems(fragment.magItems);
        } else if (fragment.magItems.size() == 0) {
            fragment.showMagItems(fragment.magItems);
        } else if (error.equals(BusinessApi.NET_ERROR_CODE)) {
            fragment.magItemAdapter.notifyDataSetChanged();
        }
    }
}
