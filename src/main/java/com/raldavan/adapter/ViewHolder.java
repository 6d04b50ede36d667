/*
 * Caches the child views of one row by id, so each id goes through findViewById once per holder;
 * findView and setText both use getView's cache.
 */
package com.raldavan.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 列表行的ViewHolder，按id缓存查找过的子View
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    protected final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    /**
     * 获取给定ID的View
     */
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // An id that found nothing is stored as null, which reads as a miss, so findViewById runs
        // again on every later call for it.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: the caller's V must match the view's real type, or a ClassCastException
        // appears where the result is assigned.
        return (V) view;
    }

    public <V extends View> V findView(int id) {
        return getView(id);
    }

    public ViewHolder setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }
}
