/*
 * List adapter for CategoryDialog: convert writes each category string into the row's tv_catename
 * view. Rows come from the layout id passed in, which is item_category in CategoryDialog.
 */
package com.raldavan.widget.dialog;

import android.content.Context;

import com.raldavan.R;
import com.raldavan.adapter.BaseListAdapter;
import com.raldavan.adapter.ViewHolder;

import java.util.List;

class CategoryAdapter extends BaseListAdapter<String> {

    final CategoryDialog categoryDialog;

    CategoryAdapter(CategoryDialog categoryDialog, Context context, int layoutResID, List list) {
        super(context, layoutResID, list);
        this.categoryDialog = categoryDialog;
    }

    @Override
    protected void convert(ViewHolder holder, String item) {
        holder.setText(R.id.tv_catename, item);
    }
}
