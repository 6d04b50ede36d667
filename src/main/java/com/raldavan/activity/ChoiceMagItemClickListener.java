/*
 * Item click listener that ScanResultCallback attaches to the magazine choice fragment. A click
 * takes no action.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.AdapterView;

class ChoiceMagItemClickListener implements AdapterView.OnItemClickListener {

    final ScanResultCallback parent;

    ChoiceMagItemClickListener(ScanResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
