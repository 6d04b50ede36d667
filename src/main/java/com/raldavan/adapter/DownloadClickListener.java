/*
 * Cover click handler for download cells, with two modes chosen by the adapter's selectionMode at
 * click time. In selection mode it toggles the issue's entry in the shared selectedIds array;
 * otherwise it forwards the click to the adapter's item listener.
 */
package com.raldavan.adapter;

import android.view.View;

import com.raldavan.R;
import com.raldavan.db.model.DownloadItemModel;

class DownloadClickListener implements View.OnClickListener {
    final DownloadAdapter owner;
    final DownloadItemModel model;
    final DownloadAdapter.DownloadViewHolder holder;
    final int position;

    DownloadClickListener(DownloadAdapter owner, DownloadItemModel model, DownloadAdapter.DownloadViewHolder holder, int position) {
        this.owner = owner;
        this.model = model;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.selectionMode) {
            boolean isSelected = owner.selectedIds.get(model.getIssueid(), false);
            // The icon is swapped here with no rebind. The stored flag becomes the inverse of the
            // old one, so a missing entry, which reads as false, becomes true.
            if(isSelected) {
                holder.selectView.setImageResource(R.mipmap.btn_selecte_normal);
            } else {
                holder.selectView.setImageResource(R.mipmap.btn_selecte_pressed);
            }
            owner.selectedIds.put(model.getIssueid(), !isSelected);
        } else {
            owner.notifyItemClicked(holder.coverView, position);
        }
    }
}
