package com.raldavan.fragment;

import com.malinskiy.superrecyclerview.b_2;

class BookstoreLoadMoreListener implements b_2 {

    final BookstoreFragment fragment;

    BookstoreLoadMoreListener(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int pages, int limit, int total) {
        // Only category mode pages. Category 0 and the local tabs load nothing more; other
        // categories call refreshCategory.
        if (fragment.firstLoad) {
            if (fragment.getCategoryIndex() == 0) {
                fragment.magItemRecycler.e();
            } else {
                fragment.refreshCategory();
            }
        } else {
            fragment.magItemRecycler.e();
            fragment.magItemRecycler.f();
        }
    }
}
