package com.raldavan.adapter;

import android.content.Context;

import java.util.List;

/**
 * Tells subclasses whether a row received a different item than at its last bind.
 */
public abstract class ChangeAwareAdapter<T> extends BaseListAdapter<T> {



    public ChangeAwareAdapter(Context context, int itemResId) {
        super(context, itemResId);
    }

    public ChangeAwareAdapter(Context context, int itemResId, List<T> items) {
        super(context, itemResId, items);
    }

    @Override
    protected final void bindItem(ViewHolder holder, T item) {
        // Relies on equals, so an equal-content object counts as unchanged only if T overrides it.
        // A holder's first bind always counts as changed.
        boolean changed = holder.item == null || !holder.item.equals(item);
        holder.item = item;
        bindItem(holder, item, changed);
    }

    /**
     * Bind an item. Unlike {@link #bindItem(ViewHolder, Object)}, this method knows if the given
     * item is "new" for the row.
     *
     * @param holder Holder.
     * @param item Item to bind.
     * @param changed Whether the item is "new" for the view. If {@code false}, you can perform
     *                minor optimizations, for example skip costly image rebinding.
     */
    protected abstract void bindItem(ViewHolder holder, T item, boolean changed);

}
