/*
 * Clears search history when tapped. It hides the history view and stores an empty history string.
 */
package com.raldavan.activity;

import android.view.View;

import com.raldavan.config.AppPrefs;

class SearchClearClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchClearClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideHistory();
        // Storing an empty string keeps later loadHistory calls from bringing the old entries
        // back.
        AppPrefs.setSearchHistory("");
    }
}
