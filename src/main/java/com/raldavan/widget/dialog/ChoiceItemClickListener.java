/*
 * Row tap handler for ListDialog. In multi-choice mode it flips the tapped position in
 * checkedItems and redraws the list; otherwise it reports the position to the item listener and
 * dismisses.
 */
package com.raldavan.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.raldavan.adapter.BaseListAdapter;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {

    final ListDialog listDialog;
    final BaseListAdapter adapter;

    ChoiceItemClickListener(ListDialog listDialog, BaseListAdapter adapter) {
        this.listDialog = listDialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listDialog.isMultiChoice()) {
            if (listDialog.checkedItems != null) {
                // Flips, in place, the array the caller passed in, so the caller sees the changes;
                // a missing key reads false and becomes true. Without an array, taps in
                // multi-choice mode do nothing.
                listDialog.checkedItems.put(position, !listDialog.checkedItems.get(position));
                adapter.notifyDataSetChanged();
            }
        } else {
            if (listDialog.getItemClickListener() != null) {
                listDialog.getItemClickListener().onClick(this.listDialog, position);
            }
            listDialog.dismiss();
        }
    }

}
