/*
 * Load-more handler for the library list. When the first category is selected it only hides the
 * more-progress indicator; for any other category it asks the fragment to load the next items.
 */
package com.raldavan.fragment;

import com.malinskiy.superrecyclerview.OnMoreListener;

class BonusDealLibraryPageListener implements OnMoreListener {
    final BonusDealLibraryFragment fragment;

    BonusDealLibraryPageListener(BonusDealLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreAsked(int itemCount, int totalItemCount, int visiableItemCount) {
        if (fragment.getSelectedCategoryIndex() == 0) {
            fragment.recyclerView.hideMoreProgress();
        } else {
            fragment.loadItems();
        }
    }
}
