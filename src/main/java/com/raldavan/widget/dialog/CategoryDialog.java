/*
 * Dialog listing category strings in a ListView inside the shared base layout. onCreate runs the
 * base setup first so lv_item exists, then binds a CategoryAdapter over the stored list. A tap
 * goes to CategoryItemClickListener, which reports the position and dismisses. The nested builder
 * picks the style from gravity and hands the dialog to BaseDialogBuilder.
 */
package com.raldavan.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;

import com.raldavan.R;

import java.util.List;

public class CategoryDialog extends BaseDialog {

    private List<String> categories;

    public CategoryDialog(Context context) {
        super(context);
    }

    public CategoryDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CategoryDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_listview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = (ListView) findViewById(R.id.lv_item);
        // The adapter gets the list held at onCreate time, so setCategories must run before the
        // first show.
        listView.setAdapter(new CategoryAdapter(this, getContext(), R.layout.item_category, categories));
        listView.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    @Override
    public void onMenu2Clicked() {
        // The menu 2 listener is therefore called twice per click: once with which 1 from the base
        // method and once with which 0 here.
        super.onMenu2Clicked();
        if (getMenu2Listener() != null) {
            getMenu2Listener().onClick(this, 0);
        }
    }

    public List<String> getCategories() {
        return categories;
    }

    public static class CategoryDialogBuilder extends BaseDialogBuilder {

        private CategoryDialog dialog;

        public CategoryDialogBuilder(Context context, int gravity) {
            super(context, gravity);
            if (gravity == Gravity.BOTTOM) {
                dialog = new CategoryDialog(context, R.style.BottomDialogStyle);
            } else {
                dialog = new CategoryDialog(context, R.style.CenterDialogStyle);
            }
            setDialog(dialog);
        }

        /**
         * Returns BaseDialogBuilder, so chaining after it reaches only the base setters.
         */
        public BaseDialogBuilder setCategories(List categories) {
            dialog.setCategories(categories);
            return this;
        }
    }
}
