/*
 * Handles the network reply for the selected category: it stamps the refresh time, caches page 1
 * in the database and appends the items. On failure it hides the more-progress and shows either
 * the empty list or a net-error row.
 */
package com.raldavan.fragment;

import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.model.ClassContextResponeModel;

import java.util.ArrayList;

class ClassContextResponseCallback implements Callbacks.ResponseCallback<ClassContextResponeModel> {
    final BonusDealLibraryFragment fragment;

    ClassContextResponseCallback(BonusDealLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ClassContextResponeModel response) {
        AppPrefs.setRefreshTimeNow("" + fragment.selectedCategory.getCategory());
        if (fragment.page == 1) {
            // Only page 1 is saved, keyed by the category id as a string.
            DaoManager.getInstance().saveClassContexts(response.data, String.valueOf(fragment.selectedCategory.getCategory()));
        }
        fragment.appendItems(response);
    }

    @Override
    public void onFailure(String message) {
        fragment.recyclerView.hideMoreProgress();
        // When items are already shown they stay; the net-error row appears only when message
        // equals NET_ERROR_CODE, and other failures show nothing new.
        if (fragment.items == null) {
            fragment.items = new ArrayList<>();
            fragment.showItems(fragment.items);
        } else if (fragment.items.size() == 0) {
            fragment.showItems(fragment.items);
        } else {
            if (message.equals(BusinessApi.NET_ERROR_CODE)) {
                fragment.adapter.showNetError();
            }
        }
    }
}
