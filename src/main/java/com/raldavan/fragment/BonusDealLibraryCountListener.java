/*
 * Caps the library fragment's per-position quantities at redPacketTotal as a count widget changes,
 * then refreshes the red-packet text and the confirm button.
 */
package com.raldavan.fragment;

import com.raldavan.components.MagCountCallback;
import com.raldavan.widget.MagCountView;

class BonusDealLibraryCountListener implements MagCountCallback {
    final BonusDealLibraryFragment fragment;

    BonusDealLibraryCountListener(BonusDealLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountChanged(int position, int num, MagCountView magCountView) {
        // Stored first so getSelectedCount counts it; with a total of 3, a fourth pick steps this
        // entry and its widget back by one.
        fragment.quantities.put(position, num);
        if (fragment.getSelectedCount() > fragment.redPacketTotal) {
            magCountView.setCurrentNum(num - 1);
            fragment.quantities.put(position, num - 1);
            fragment.showGetMoreRedPacketDialog();
        }
        fragment.updateRedPacketText();
        fragment.updateConfirmButton();
    }
}
