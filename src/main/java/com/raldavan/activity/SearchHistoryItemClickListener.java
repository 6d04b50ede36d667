/*
 * Runs a search for the tapped search history entry.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchHistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchHistoryItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The history is reloaded on each tap, so position i must match the order loadHistory
        // returns.
        String keyword = activity.loadHistory().get(i);
        activity.performSearch(keyword);
    }
}
