/*
 * Row click handler for catalog entries. It reads the adapter's item listener at click time and,
 * if one is set, calls it with the captured position.
 */
package com.raldavan.adapter;

import android.view.View;

class CatalogClickListener implements View.OnClickListener {
    final CatalogAdapter owner;
    final int position;

    CatalogClickListener(CatalogAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(owner.itemClickListener != null){
            owner.itemClickListener.onItemClick(null,null,position,0);
        }
    }
}
