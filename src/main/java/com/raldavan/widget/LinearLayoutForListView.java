package com.raldavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * LinearLayout for ListView
 */
public class LinearLayoutForListView extends LinearLayout {

    private View emptyView;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private BaseAdapter adapter;
    private OnClickListener itemClickListener = null;
    private OnClickListener reloadListener = null;

    /**
     * Rebuilds every child from the adapter, so an adapter must be set first. Each item view is
     * created fresh (no convertView, no parent); nothing is recycled between calls.
     */
    public void populateViews() {
        int count = adapter.getCount();
        removeAllViews();

        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, null);
            // The item listener is read at populate time. Changing it later only affects views
            // built by the next populateViews().
            view.setOnClickListener(itemClickListener);
            addView(view, i);
        }

        // With zero items the empty view takes the place of the list, and only if one was set. It
        // gets the current reload listener.
        if (count == 0) {
            if (null != emptyView) {
                addView(emptyView);
                emptyView.setOnClickListener(reloadListener);
            }
        }
    }

    public void addItemView(View view) {
        addView(view);
    }

    /**
     * Takes effect on the next populateViews(); it does not touch views already shown.
     */
    public void setEmptyView(View view, OnClickListener listener) {
        emptyView = view;
        reloadListener = listener;
    }

    public void addViewWithListener(View view, OnClickListener listener) {
        addView(view);
        view.setOnClickListener(listener);
    }

    /**
     * @return Return adapter object which is set.
     */
    public BaseAdapter getAdpater() {
        return adapter;
    }

    /**
     * @return Return listener to be used when loading again by retry button.
     */
    public OnClickListener getOnReloadingListener() {
        return reloadListener;
    }

    /**
     * @return Click listener of each of the items in LinearLayout. null if no listener is set.
     */
    public OnClickListener getOnclickListner() {
        return itemClickListener;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Setting the adapter repopulates at once, so listeners should be set before this call.
        populateViews();
    }

    /**
     * Set listener which is used when loading again by retry view.
     */
    public void setOnEmptyViewClickLitener(OnClickListener listener) {
        this.reloadListener = listener;
    }

    /**
     * Set listener which is used when loading again by retry view.
     */
    public void setOnReloadingListener(OnClickListener listener) {
        this.reloadListener = listener;
    }

    /**
     * Set click listener which is set to each of the items in LinearLayout.
     */
    public void setOnclickLinstener(OnClickListener listener) {
        itemClickListener = listener;
    }

    public interface ViewClickCallback{
    	void onViewClick(View v);
    }

}
