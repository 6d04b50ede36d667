package com.raldavan.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.raldavan.R;

class BookstoreCategoryClickListener implements AdapterView.OnItemClickListener {
    final BookstoreFragment fragment;

    BookstoreCategoryClickListener(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While categoryMode is false, every tap resets the main tab and tabs and shows the
        // load-fail message. The check below then cannot return, so even the current category is
        // selected again.
        if (!fragment.categoryMode) {
            fragment.showMainActions(0);
            fragment.updateTabs(-1);
            fragment.showEmptyMessage(fragment.getString(R.string.error_message_load_fail_and_refresh));
        }
        if (fragment.getCategoryIndex() == position && fragment.categoryMode) {
            return;
        }
        // From here on, tapping the current category returns early.
        fragment.categoryMode = true;
        fragment.selectCategory(position);
    }
}
