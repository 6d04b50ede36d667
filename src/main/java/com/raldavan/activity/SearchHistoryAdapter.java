/*
 * List adapter for search history strings; each row's history text view is set to one string, and
 * the search activity reference is held but not used in binding.
 */
package com.raldavan.activity;

import android.content.Context;

import com.raldavan.R;
import com.raldavan.adapter.BaseListAdapter;
import com.raldavan.adapter.ViewHolder;

import java.util.List;

class SearchHistoryAdapter extends BaseListAdapter<String> {
    final SearchActivity activity;
    SearchHistoryAdapter(final SearchActivity activity,
                                Context context, int itemLayoutId, List<String> items) {
        super(context, itemLayoutId, items);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, String item) {
        holder.setText(R.id.search_history_text, item);
    }
}
