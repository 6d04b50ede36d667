/*
 * Row adapter for ListDialog that sets each item's text. When the dialog has a checkedItems array,
 * it also shows or hides each row's selection mark from that array.
 */
package com.raldavan.widget.dialog;

import android.content.Context;
import android.view.View;

import com.raldavan.R;
import com.raldavan.adapter.BaseListAdapter;
import com.raldavan.adapter.ViewHolder;

import java.util.List;

class ChoiceAdapter extends BaseListAdapter<String> {

    final ListDialog listDialog;

    ChoiceAdapter(ListDialog listDialog, Context context, int layoutResID, List list) {
        super(context, layoutResID, list);
        this.listDialog = listDialog;
    }

    @Override
    protected void convert(ViewHolder holder, String item) {
        if (listDialog.checkedItems != null) {
            // The key is the first index of the item's text, so duplicate strings share the first
            // one's state; a missing key reads as false.
            boolean isSelected = listDialog.checkedItems.get(items.indexOf(item));
            if (isSelected) {
                holder.getView(R.id.iv_dialog_item_select).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_dialog_item_select).setVisibility(View.GONE);
            }
        }

        holder.setText(R.id.tv_dialog_catename, item);
    }
}
