/*
 * Shows recently read magazines from a list of RecentReadItemModel as fixed-size cover tiles with
 * names. The constructor works out the tile size once from the screen width and an integer
 * resource, and every bind applies that size to the cover. The operate button in the shared
 * item_mag layout is hidden. Cover taps go through RecentReadClickListener to the
 * AdapterView.OnItemClickListener with the position from bind.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.RecentReadItemModel;
import com.raldavan.views.ImageLoader;

import java.util.List;

public class RecentReadAdapter extends RecyclerView.Adapter{
    private List<RecentReadItemModel> items;
    private Context context;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Cover size in pixels. Only the constructor sets these, so a later change in screen width is
     * not applied.
     */
    private float itemHeight,itemWidth;

    public RecentReadAdapter(List<RecentReadItemModel> items, Context context) {
        this.items = items;
        this.context = context;
        int weight = context.getResources().getInteger(R.integer.main_fragment_type_weight);
        // Example: width 1080 and weight 3 give (1080 - 5*20) / 4 = 245. The next line then gives
        // a height of 245 * 1.38 = 338.1, which createLayoutParams cuts to 338.
        itemWidth = (AppUtils.getScreenWidth(context) - (weight+2)*20)/(weight + 1f);
        itemHeight = itemWidth * (2.0f - 0.62f);
    }

    /**
     * Passes a null AdapterView and id 0, and does nothing when no listener is set.
     */
    void dispatchItemClick(View view,int position){
        if(itemClickListener != null){
            itemClickListener.onItemClick(null,view,position,0);
        }
    }

    /**
     * Makes a new instance on each call, so holders never share one params object.
     */
    private RelativeLayout.LayoutParams createLayoutParams(){
        return new RelativeLayout.LayoutParams((int)itemWidth,(int)itemHeight);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecentReadViewHolder)holder,position);
    }

    public void setItems(List<RecentReadItemModel> itemsToSet){
        this.items = itemsToSet;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Unlike ClassContextAdapter there is no bounds check here, so a position outside items throws
     * from List.get.
     */
    public void bindItem(final RecentReadViewHolder holder, final int position){
        final RecentReadItemModel item = items.get(position);

        String imageUrl = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg";
        imageUrl = imageUrl.replace("{pageServer}", AppPrefs.getPageUrl())
                .replace("{path}", item.getPath())
                .replace("{magazineid}", String.valueOf(item.getMagazineid()))
                .replace("{issueid}", String.valueOf(item.getIssueid()));

        // Hidden on every bind because item_mag carries the add-to-trolly button, which this list
        // does not show.
        holder.operateView.setVisibility(View.GONE);
        holder.coverView.setLayoutParams(createLayoutParams());
        holder.titleView.setText(item.getMagazinename());
        holder.coverView.setOnClickListener(new RecentReadClickListener(this,holder,position));
        ImageLoader.getInstance().loadCover(holder.coverView, imageUrl);
    }

    public RecentReadViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_mag, parent, false);
        return new RecentReadViewHolder(rootView);
    }


    public List<RecentReadItemModel> getItems(){
        return items;
    }

    class RecentReadViewHolder extends RecyclerView.ViewHolder{
        ImageView coverView;
        View coverContainer;
        TextView titleView;
        TextView operateView;

        public RecentReadViewHolder(View rootView){
            super(rootView);
            this.coverView = (ImageView) rootView.findViewById(R.id.iv_cover);
            this.coverContainer = rootView.findViewById(R.id.ll_cover_container);
            this.titleView = (TextView) rootView.findViewById(R.id.tv_magname);
            this.operateView = (TextView) rootView.findViewById(R.id.tv_mag_operate);
        }
    }
}
