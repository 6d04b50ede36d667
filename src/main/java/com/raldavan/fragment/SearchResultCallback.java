/*
 * Shows search results in SearchFragment. Null or empty data, or a failure other than the network
 * error code, shows the exception notice; the network error code shows the network error view.
 * Results go either to a fresh BonusDealFragment in exchange mode or to a ChoiceMagFragment that
 * is created once and reused.
 */
package com.raldavan.fragment;

import android.util.SparseIntArray;

import com.raldavan.R;
import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.business.BusinessApi;
import com.raldavan.config.AppUtils;
import com.raldavan.model.SearchResponseModel;

class SearchResultCallback implements ResponseCallback<SearchResponseModel> {
    final SearchFragment searchFragment;


    SearchResultCallback(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }


    @Override
    public void onResponse(SearchResponseModel response) {
        // Null data is treated the same as an empty list.
        if (response.getData() == null || response.getData().size() == 0) {
            searchFragment.showEmpty(searchFragment.getString(R.string.search_result_exception_notice));
        } else {
            searchFragment.showContent();
            // When AppUtils.exchangeMode is set, each search builds a new BonusDealFragment with
            // empty quantities and a change listener that ignores updates.
            if (AppUtils.exchangeMode) {
                BonusDealFragment.BonusDealFragmentBuilder builder = new BonusDealFragment.BonusDealFragmentBuilder();
                builder.quantities(new SparseIntArray()).dataSource(response.getData())
                        .dataChangeListener(new SearchBonusNoopCallback(this));
                searchFragment.replaceFragment(builder.build(), R.id.m_fragment_content);
            } else {
                // The ChoiceMagFragment is created and swapped in only on the first search. Later
                // searches call loadItems on the same instance without replacing the fragment.
                if (searchFragment.choiceMagFragment == null) {
                    searchFragment.choiceMagFragment = new ChoiceMagFragment();
                    searchFragment.choiceMagFragment.loadItems(response.getData());
                    searchFragment.replaceFragment(searchFragment.choiceMagFragment, R.id.m_fragment_content);
                } else {
                    searchFragment.choiceMagFragment.loadItems(response.getData());
                }
            }
        }
    }


    @Override
    public void onFailure(String msg) {
        // msg is compared with equals, so it must be non-null.
        if (!msg.equals(BusinessApi.NET_ERROR_CODE)) {
            searchFragment.showEmpty(searchFragment.getString(R.string.search_result_exception_notice));
        } else {
            searchFragment.showNetworkError();
        }
    }
}
