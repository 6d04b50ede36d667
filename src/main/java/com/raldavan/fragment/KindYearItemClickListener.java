/*
 * Maps a tap in the year list to KindFragment.selectYear.
 */
package com.raldavan.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class KindYearItemClickListener implements OnItemClickListener {
    final KindFragment kindFragment;

    KindYearItemClickListener(KindFragment kindFragment) {
        this.kindFragment = kindFragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is not a year entry
        if (position != 0) {
            // The index is shifted down by one, so position 3 selects year index 2.
            kindFragment.selectYear(position - 1);
        }
    }
}
