/*
 * Category list tap handler. Tapping the already selected index is ignored, so a repeated tap
 * makes no selectCategory call; any other position is passed to selectCategory.
 */
package com.raldavan.fragment;

import android.view.View;
import android.widget.AdapterView;

class LibraryItemClickListener implements AdapterView.OnItemClickListener {
    final BonusDealLibraryFragment fragment;

    LibraryItemClickListener(BonusDealLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.getSelectedCategoryIndex() == position) {
            return;
        }
        fragment.selectCategory(position);
    }
}
