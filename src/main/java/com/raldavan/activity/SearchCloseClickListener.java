/*
 * Close click handler for the search screen that reloads the history view through refreshHistory.
 */
package com.raldavan.activity;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchCloseClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshHistory();
    }
}
