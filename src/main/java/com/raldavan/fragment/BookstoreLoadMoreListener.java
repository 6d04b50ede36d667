/*
 * Answers the recycler's load-more request.
 */
package com.raldavan.fragment;

import com.malinskiy.superrecyclerview.OnMoreListener;

class BookstoreLoadMoreListener implements OnMoreListener {

    final BookstoreFragment fragment;

    BookstoreLoadMoreListener(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreAsked(int pages, int limit, int total) {
        if (fragment.categoryMode) {
            // In category mode, index 0 has no further pages, so the spinner is just hidden; other
            // categories fetch more through refreshCategory.
            if (fragment.getCategoryIndex() == 0) {
                fragment.magItemRecycler.hideMoreProgress();
            } else {
                fragment.refreshCategory();
            }
        } else {
            // The recent and downloaded tabs are not paged, so both spinners are cleared at once.
            fragment.magItemRecycler.hideMoreProgress();
            fragment.magItemRecycler.hideProgress();
        }
    }
}
