/*
 * Shows the trolly's magazines as fixed-size cover tiles, followed by one extra add tile at the
 * end. The constructor computes the sizes once from the screen width, as in the recent-read list.
 * Each bind turns the holder either into the add tile or into a magazine tile with a name and a
 * close view. Taps go through TrollyAddClickListener and TrollyRemoveClickListener into the
 * package-level dispatch methods, which forward to TrollyCallback when one is set.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.views.ImageLoader;

import java.util.List;

public class TrollyAdapter extends RecyclerView.Adapter{
    private List<TrollyItemModel> items;
    private Context context;
    /**
     * Null until setCallback is called; each dispatch method checks it and drops the event when it
     * is null.
     */
    private TrollyCallback callback;
    private float itemWidth,itemHeight;

    public interface TrollyCallback{
        void onAddClick();
        void onItemClick(int position);
        void onItemRemove(int position);
    }

    public TrollyAdapter(List<TrollyItemModel> items, Context context) {
        this.items = items;
        this.context = context;
        int weight = context.getResources().getInteger(R.integer.main_fragment_type_weight);
        // Same sizing as RecentReadAdapter: width 1080 and weight 3 give 245 by 338 after
        // truncation.
        itemWidth = (AppUtils.getScreenWidth(context) - (weight+2)*20)/(weight + 1f);
        itemHeight = itemWidth * (2.0f - 0.62f);
    }

    private RelativeLayout.LayoutParams createLayoutParams(){
        return new RelativeLayout.LayoutParams((int)itemWidth,(int)itemHeight);
    }

    private void dispatchRemove(int position){
        if(callback != null){
            callback.onItemRemove(position);
        }
    }

    /**
     * The position argument is not passed on, because onAddClick takes no arguments.
     */
    final void dispatchAdd(int position){
        if(callback != null){
            callback.onAddClick();
        }
    }

    final void dispatchItemClick(int position){
        if(callback != null){
            callback.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list, for the trailing add tile. With 3 items there are 4 rows and the
        // add tile is at position 3; an empty list shows only the add tile.
        return items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TrollyViewHolder)holder,position);
    }

    /**
     * Layout params are applied first because both kinds of tile use the same cover size.
     */
    public void bindItem(final TrollyViewHolder holder, final int position){
        holder.coverView.setLayoutParams(createLayoutParams());
        // Only the add tile has a position equal to the list size, so this branch never reads
        // items.
        if(position == items.size()){
            holder.coverView.setOnClickListener(new TrollyAddClickListener(this, position));
            // INVISIBLE rather than GONE keeps the space of these views in the layout.
            holder.removeView.setVisibility(View.INVISIBLE);
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.coverView.setImageResource(R.mipmap.add_img);
        }
        else{
            // Set back to VISIBLE and drop the add tap because this holder may last have shown the
            // add tile.
            holder.coverView.setOnClickListener(null);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.removeView.setVisibility(View.VISIBLE);
            final TrollyItemModel item = items.get(position);
            String imageUrl = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg";
            imageUrl = imageUrl.replace("{pageServer}", AppPrefs.getPageUrl())
                    .replace("{path}", item.getPath())
                    .replace("{magazineid}", String.valueOf(item.getMagazineid()))
                    .replace("{issueid}", String.valueOf(item.getIssueid()));
            // The listener keeps this bind's position, which is updated only when the row is
            // rebound.
            holder.removeView.setOnClickListener(new TrollyRemoveClickListener(this, position));
            holder.titleView.setText(item.getMagazinename());
            ImageLoader.getInstance().loadCover(holder.coverView, imageUrl);
        }
    }

    public void setCallback(TrollyCallback callback){
        this.callback = callback;
    }

    public void setItems(List<TrollyItemModel> itemsToSet){
        this.items = itemsToSet;
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored, so every row inflates item_issue_trolly.
     */
    public TrollyViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_issue_trolly, parent, false);
        return new TrollyViewHolder(rootView);
    }

    class TrollyViewHolder extends RecyclerView.ViewHolder{
        ImageView coverView;
        View removeView;
        TextView titleView;

        public TrollyViewHolder(View rootView){
            super(rootView);
            this.coverView = (ImageView) rootView.findViewById(R.id.iv_cover);
            this.removeView = rootView.findViewById(R.id.iv_close);
            this.titleView = (TextView) rootView.findViewById(R.id.tv_magname);
        }
    }
}
