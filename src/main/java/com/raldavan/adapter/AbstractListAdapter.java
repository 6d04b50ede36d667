/*
 * Base for ListView adapters holding a list of items and a row layout id. getView asks the
 * subclass for a row holder, binds the item through bindItem (which by default calls convert), and
 * returns the holder's view. Subclasses supply createViewHolder and override bindItem or convert.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter base: keeps the items and the row layout, builds a holder per row and binds
 * the item to it.
 *
 * @param <T> 列表的数据实体类型
 * @param <H> 行的ViewHolder类型
 */
public abstract class AbstractListAdapter<T, H extends ViewHolder> extends BaseAdapter {

    protected Context context;
    protected int layoutId;
    protected List<T> items;

    public AbstractListAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public AbstractListAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        // A null list becomes an empty one, so getCount never meets null. A list that is passed in
        // is kept as the same object.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is handed on so the subclass can reuse a recycled row.
        H holder = createViewHolder(position, convertView, parent);
        bindItem(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 创建或复用行的ViewHolder
     */
    protected abstract H createViewHolder(int position, View view, ViewGroup parent);

    /**
     * 绑定数据到行，默认交给convert
     */
    protected void bindItem(H holder, T item) {
        convert(holder, item);
    }

    /**
     * Empty by default, so a subclass that overrides neither this nor bindItem shows its rows
     * unbound.
     */
    protected void convert(ViewHolder holder, T item) {
    }
}
