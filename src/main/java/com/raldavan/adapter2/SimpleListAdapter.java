/*
 * Narrows BaseListAdapter for rows that ignore their position: the three-argument convert forwards
 * to a two-argument convert that subclasses implement.
 */
package com.raldavan.adapter2;

import android.content.Context;

import java.util.Collection;

public abstract class SimpleListAdapter<T> extends BaseListAdapter<T> {
    public SimpleListAdapter(Context context,Collection<T> items, int layoutId) {
        super(context,items,layoutId);
    }


    public abstract void convert(ViewHolder holder, T item);
    @Override
    public void convert(ViewHolder holder, T item, int pos) {
        convert( holder, item);
    }
}
