/*
 * Lets a ListView adapter reuse row views: create inflates a new row only when the recycled
 * convertView is null, and each new holder stores itself as the row's tag so a later recycled call
 * gets it back by casting that tag.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView的行ViewHolder，挂在行View的tag上复用
 */
public class ListViewHolder extends ViewHolder {

    private ListViewHolder(View convertView) {
        super(convertView);
        // create relies on this tag; a recycled row without it would come back as a null holder.
        convertView.setTag(this);
    }

    /**
     * convertView为空时用layoutId新建行，否则复用它tag上的holder
     */
    public static ListViewHolder create(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ListViewHolder(view);
        }
        return (ListViewHolder) convertView.getTag();
    }
}
