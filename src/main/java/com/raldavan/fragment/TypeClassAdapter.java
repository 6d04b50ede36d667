/*
 * Draws each category row in the bookstore's category list. In category mode, the fragment's
 * current category gets a highlighted text color, background and right split line, and every other
 * row gets the plain style.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.adapter.BaseListAdapter;
import com.raldavan.adapter.ViewHolder;
import com.raldavan.model.TypeClassModel;

import java.util.List;

class TypeClassAdapter extends BaseListAdapter<TypeClassModel> {

    final BookstoreFragment fragment;

    TypeClassAdapter(BookstoreFragment fragment, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder viewHolder, TypeClassModel model) {
        TextView textView = (TextView) viewHolder.findView(R.id.tv_catename);
        // Both branches set all three properties, because a reused row view would otherwise keep a
        // highlight from another category.
        if (fragment.categoryMode) {
            // The check compares references, so only the exact object stored as currentCategory is
            // highlighted; an equal copy is not.
            if (fragment.currentCategory == model) {
                viewHolder.findView(R.id.v_rightsplit).setVisibility(View.VISIBLE);
                textView.setTextColor(fragment.getResources().getColor(R.color.mg_font_green_deep));
                textView.setBackgroundColor(fragment.getResources().getColor(R.color.mg_bg_gray_light));
            } else {
                textView.setTextColor(fragment.getResources().getColor(R.color.font_light_black));
                textView.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
                viewHolder.findView(R.id.v_rightsplit).setVisibility(View.GONE);
            }
        } else {
            textView.setTextColor(fragment.getResources().getColor(R.color.font_light_black));
            textView.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
            viewHolder.findView(R.id.v_rightsplit).setVisibility(View.GONE);
        }
        // The category name is set last, after the styling, on every row.
        viewHolder.setText(R.id.tv_catename, model.getName());
    }
}
