/*
 * Switches the bookstore fragment from category browsing to the recent-read or downloaded tab,
 * then loads that tab's records and updates the tab bar.
 */
package com.raldavan.fragment;

import android.view.View;

import com.raldavan.R;

class BookstoreTabClickListener implements View.OnClickListener {

    final BookstoreFragment fragment;

    BookstoreTabClickListener(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.categoryMode = false;
        // The category list is redrawn because, with category mode off, TypeClassAdapter draws no
        // highlighted category.
        if (fragment.categoryAdapter != null) {
            fragment.categoryAdapter.notifyDataSetChanged();
        }
        int viewId = view.getId();
        if (viewId == R.id.view_recent_read) {
            fragment.tabIndex = 0;
            // The tab's empty message is set before loading, so it is ready if the load returns
            // nothing.
            fragment.showEmptyMessage(fragment.getString(R.string.read_record_result_exception_notice));
            fragment.loadRecentRecords();
        } else if (viewId == R.id.view_downloaded) {
            fragment.tabIndex = 1;
            fragment.showEmptyMessage(fragment.getString(R.string.download_result_exception_notice));
            fragment.loadDownloadedRecords();
        }
        // Ids other than the two tabs leave tabIndex as it was, and the tabs are redrawn with the
        // previous value.
        fragment.updateTabs(fragment.tabIndex);
        // The action set index is one more than the tab index: 1 for recent reads, 2 for
        // downloaded.
        fragment.showMainActions(fragment.tabIndex + 1);
    }
}
