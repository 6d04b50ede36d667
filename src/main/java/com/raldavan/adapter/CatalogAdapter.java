/*
 * Adapter for a table-of-contents list of CatalogItemModel rows. Level-0 items render as
 * unindented headings with no page number and are not clickable; deeper items are indented, show
 * their page, and send clicks through CatalogClickListener to the public itemClickListener. The
 * add, insert, remove and clear methods change the list in place and send the matching
 * fine-grained RecyclerView notifications.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.db.model.CatalogItemModel;

import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, so the mutation methods below also change the caller's list.
     */
    public List<CatalogItemModel> catalogItems;
    public AdapterView.OnItemClickListener itemClickListener;

    public CatalogAdapter(List<CatalogItemModel> catalogItems, Context context) {
        this.catalogItems = catalogItems;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return catalogItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateCatalogHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((CatalogViewHolder) holder, i);
    }

    public void bindHolder(CatalogViewHolder holder, int pos) {
        CatalogItemModel item = catalogItems.get(pos);
        // Both branches set the color, padding, page text and clickability, so a recycled holder
        // carries nothing over from a row of the other level.
        if (item.getLevel() == 0) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.front_context));
            holder.titleView.setPadding(0, 0, 0, 0);
            holder.pageView.setText("");
            holder.rowView.setClickable(false);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.front_tip));
            // A left padding of 20 px indents every entry whose level is not 0.
            holder.titleView.setPadding(20, 0, 0, 0);
            // Appending an empty string turns the page value into a String for setText.
            holder.pageView.setText(item.getPage() + "");
            holder.rowView.setClickable(true);
            holder.rowView.setOnClickListener(new CatalogClickListener(this,pos));
        }
        holder.titleView.setText(item.getTitle());
    }


    public static class CatalogViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView pageView;
        public View rowView;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_cataname);
            pageView = (TextView) itemView.findViewById(R.id.tv_cataIndex);
            rowView = itemView.findViewById(R.id.rl_catalog);
        }
    }

    public CatalogViewHolder inflateCatalogHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_catalog, viewGroup, false);
        return new CatalogViewHolder(view);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 在末尾添加数据
     */
    public void addItem(CatalogItemModel item) {
        // Delegates to insertItem at index size, so the notification is an insert at the end.
        insertItem(item, catalogItems.size());
    }

    /**
     * 在指定位置插入数据
     */
    public void insertItem(CatalogItemModel item, int index) {
        // index must lie between 0 and size inclusive; otherwise the list throws before any
        // notification is sent.
        catalogItems.add(index, item);
        notifyItemInserted(index);
    }

    @Override
    public long getItemId(int pos) {
        // The id is the position itself, so an item's id shifts when rows are inserted or removed
        // before it.
        return pos;
    }

    /**
     * 清空内容目录
     */
    public void clearItems() {
        // The size is read before clearing because the removal notice needs the old count; after
        // clear() it would be 0.
        int size = catalogItems.size();
        catalogItems.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void removeItem(int index) {
        // index must be a valid position. Because the argument is an int, remove(int) is the
        // overload called, not remove(Object).
        catalogItems.remove(index);
        notifyItemRemoved(index);
    }

}
