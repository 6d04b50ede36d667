/*
 * Supplies the row holder for list adapters whose rows use ListViewHolder. The context, layout id
 * and optional items go to AbstractListAdapter, and ListViewHolder.create builds each holder from
 * the row view, parent, layout id and position.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 普通列表的基类
 *
 * @param <T> 列表的数据实体类型
 */
public abstract class BaseListAdapter<T> extends AbstractListAdapter<T, ListViewHolder> {

    public BaseListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    @Override
    protected ListViewHolder createViewHolder(int position, View view, ViewGroup parent) {
        return ListViewHolder.create(context, view, parent, layoutId, position);
    }
}
