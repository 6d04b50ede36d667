/*
 * Binds each row of the library's category list. It sets the category name and shows the right
 * split marker only on the row whose item is the fragment's selectedCategory.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.view.View;

import com.raldavan.R;
import com.raldavan.adapter.BaseListAdapter;
import com.raldavan.adapter.ViewHolder;
import com.raldavan.model.TypeClassModel;

import java.util.List;

class LibraryTypeClassAdapter extends BaseListAdapter<TypeClassModel> {
    final BonusDealLibraryFragment fragment;

    LibraryTypeClassAdapter(BonusDealLibraryFragment fragment, Context context, int layout, List<TypeClassModel> items) {
        super(context, layout, items);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, TypeClassModel item) {
        // Compared by reference, so an equal but distinct model instance shows no marker; rows
        // must be redrawn after the selection changes.
        if (fragment.selectedCategory == item) {
            holder.getView(R.id.v_rightsplit).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.v_rightsplit).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_catename, item.getName());
    }
}
