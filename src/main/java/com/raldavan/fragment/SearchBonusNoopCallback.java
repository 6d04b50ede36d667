/*
 * Change listener for the bonus deal view built from search results; it ignores every array passed
 * to it.
 */
package com.raldavan.fragment;

import com.raldavan.components.StringArrayCallback;

class SearchBonusNoopCallback implements StringArrayCallback {
    final SearchResultCallback resultCallback;


    SearchBonusNoopCallback(SearchResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }


    @Override
    public void onResult(String[] data) {
        // ignore
    }
}
