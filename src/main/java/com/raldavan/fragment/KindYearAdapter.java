/*
 * Binds the rows of KindFragment's year list, showing the year and a right split marker on the
 * selected row.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.view.View;

import com.raldavan.R;
import com.raldavan.adapter.BaseListAdapter;
import com.raldavan.adapter.ListViewHolder;
import com.raldavan.db.model.YearItemModel;

import java.util.List;

class KindYearAdapter extends BaseListAdapter<YearItemModel> {
    final KindFragment kindFragment;

    KindYearAdapter(KindFragment kindFragment, Context context, int layoutResID, List dataSource) {
        super(context, layoutResID, dataSource);
        this.kindFragment = kindFragment;
    }


    @Override
    protected void bindItem(ListViewHolder holder, YearItemModel item) {
        // The comparison is by reference, so only the very YearItemModel object held in
        // selectedYear gets the marker; an equal year from another list does not.
        if (kindFragment.selectedYear == item) {
            holder.getView(R.id.v_rightsplit).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.v_rightsplit).setVisibility(View.GONE);
        }
        // Appending "" turns the year into a String for setText.
        holder.setText(R.id.tv_catename, item.getYear() + "");
    }
}
