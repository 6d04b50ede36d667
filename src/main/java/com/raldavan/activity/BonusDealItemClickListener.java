/*
 * Makes a tap on any list row of the bonus deal screen switch it to its library fragment; the row
 * position and id are ignored.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.AdapterView;

class BonusDealItemClickListener implements AdapterView.OnItemClickListener {
    final BonusDealActivity activity;
    BonusDealItemClickListener(final BonusDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showLibraryFragment();
    }
}
