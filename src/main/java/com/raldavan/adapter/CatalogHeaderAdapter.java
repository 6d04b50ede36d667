/*
 * Supplies a long key and a heading view for each string in a list, through three methods named a
 * that implement com.b.a.a.e. Items that share the text before "#" get the same key, while the
 * heading always shows the full item text in tv_cataHead.
 */
package com.raldavan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldavan.R;

import java.util.List;

public class CatalogHeaderAdapter implements com.b.a.a.e {

    private List<String> items;

    public CatalogHeaderAdapter(List<String> items){
        this.items = items;
    }

    @Override
    public long a(int position) {
        // An item containing "#" is keyed by the text before it; any other item by its whole text.
        String item = items.get(position);
        // For example, "Part 1#3" and "Part 1#7" both return "Part 1".hashCode(). Different texts
        // can still share a key, since hashCode is only 32 bits.
        if (item.indexOf("#") > -1) {
            return item.substring(0, item.indexOf("#")).hashCode();
        } else {
            return item.hashCode();
        }
    }

    @Override
    public RecyclerView.ViewHolder a(ViewGroup viewGroup) {
        return inflateHeaderHolder(viewGroup);
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int i) {
        bindHolder((HeaderViewHolder) holder, i);
    }

    public void bindHolder(HeaderViewHolder holder, int pos) {
        // Shows the whole item, including any "#" suffix that the key ignores.
        holder.titleView.setText(items.get(pos));
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_cataHead);
        }
    }

    public HeaderViewHolder inflateHeaderHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_catalog_head, viewGroup, false);
        return new HeaderViewHolder(view);
    }

}
