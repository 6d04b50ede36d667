/*
 * Row tap handler for CategoryDialog. It passes the tapped position as which to the dialog's item
 * listener, if one is set, and dismisses the dialog either way.
 */
package com.raldavan.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryDialog categoryDialog;

    CategoryItemClickListener(CategoryDialog categoryDialog) {
        this.categoryDialog = categoryDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (categoryDialog.getItemClickListener() != null) {
            categoryDialog.getItemClickListener().onClick(categoryDialog, position);
        }
        categoryDialog.dismiss();
    }

}
