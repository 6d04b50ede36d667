/*
 * Shows magazine rows from a list of ClassContextItemModel, each with a cover, a name and an
 * add-to-trolly button. The button's look comes from the caller's selectedMap at bind time.
 * buttonViews remembers which button shows each magazine, so setButtonState can restyle a row on
 * screen without a rebind. Cover taps go through CoverClickListener to the
 * AdapterView.OnItemClickListener, and button taps go through OperateClickListener to
 * ItemCallback; both carry the position from the last bind. setItems swaps the list and asks for a
 * full rebind.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.util.DebugLog;
import com.raldavan.views.ImageLoader;

import java.util.List;

public class ClassContextAdapter extends RecyclerView.Adapter{
    private List<ClassContextItemModel> items;
    private Context context;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Caller-owned map from magazine id to the in-trolly flag. Only the reference is kept, so the
     * caller's later changes show at the next bind, and ids missing from the map read as not
     * selected.
     */
    private SparseBooleanArray selectedMap;
    /**
     * Maps a magazine id to the button now showing it. bindItem fills it and setButtonState reads
     * it.
     */
    private SparseArray<TextView> buttonViews;
    public ItemCallback callback;
    /**
     * Set only by the four-argument constructor; the three-argument one leaves it true.
     */
    private boolean buttonVisible = true;

    public ClassContextAdapter(List<ClassContextItemModel> items, Context context,SparseBooleanArray selectedMap) {
        this.items = items;
        this.context = context;
        this.selectedMap = selectedMap;
        this.buttonViews = new SparseArray<>();
    }

    public ClassContextAdapter(List<ClassContextItemModel> items, Context context,SparseBooleanArray selectedMap, boolean buttonVisible) {
        this.items = items;
        this.context = context;
        this.selectedMap = selectedMap;
        this.buttonViews = new SparseArray<>();
        this.buttonVisible = buttonVisible;
    }

    /**
     * Reports a cover tap with a null AdapterView and id 0, so listeners can rely only on the view
     * and the position. Nothing happens when no listener is set.
     */
    void dispatchItemClick(View view,int position){
        if(itemClickListener != null){
            itemClickListener.onItemClick(null,view,position,0);
        }
    }

    /**
     * Hands an operate-button tap to ItemCallback, or drops it when none is set.
     */
    void dispatchCallbackClick(View view,int position){
        if(callback != null){
            callback.onOperateClick(view, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    /**
     * Only changes a button that is bound to the magazine now; other rows take the state from
     * selectedMap at their next bind. selectedMap is left untouched, so the caller must update it
     * too, or the next bind restores the old look.
     */
    public void setButtonState(int magazineId, boolean isSelected){
        TextView button = buttonViews.get(magazineId);
        if(button == null){
            return;
        }
        if(isSelected){
            button.setBackgroundResource(R.drawable.button_solid_selected);
            button.setTextColor(context.getResources().getColor(R.color.white));
            button.setText(R.string.operate_message_in_trolly);
        }
        else{
            button.setBackgroundResource(R.drawable.button_selector_jointrolly);
            button.setTextColor(context.getResources().getColor(R.color.mg_bg_red));
            button.setText(R.string.operate_message_add_to_trolly);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder)holder,position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setCallback(ItemCallback callback){
        this.callback = callback;
    }

    /**
     * Fills one row. A position at or past the item count only logs and leaves the holder showing
     * what it had before.
     */
    public void bindItem(final ItemViewHolder holder, final int position){
        if(position < getItemCount()){
            final ClassContextItemModel item = items.get(position);

            // Every occurrence of each placeholder is replaced. With page URL P, path a, magazine
            // 12 and issue 3 this gives P/a/12/12-3/cover_small.mg.
            String imageUrl = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg";
            imageUrl = imageUrl.replace("{pageServer}", AppPrefs.getPageUrl())
                    .replace("{path}", item.getPath())
                    .replace("{magazineid}", String.valueOf(item.getMagazineid()))
                    .replace("{issueid}", String.valueOf(item.getIssueid()));

            // Keyed by magazine id, so a duplicate id keeps only the last bound button. A recycled
            // button is dropped from the magazine it showed before.
            int oldIndex = buttonViews.indexOfValue(holder.operateButton);
            if(oldIndex >= 0){
                buttonViews.removeAt(oldIndex);
            }
            buttonViews.put(item.getMagazineid(), holder.operateButton);
            // Visibility is set on every bind because a recycled holder keeps its last value.
            if(buttonVisible){
                holder.operateButton.setVisibility(View.VISIBLE);
            }else{
                holder.operateButton.setVisibility(View.GONE);
            }
            holder.operateButton.setText(R.string.operate_message_add_to_trolly);
            // An id absent from selectedMap reads false and gets the red add style.
            if(selectedMap.get(item.getMagazineid(),false)){
                holder.operateButton.setText(R.string.operate_message_in_trolly);
                holder.operateButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.operateButton.setBackgroundResource(R.drawable.button_solid_selected);
            }
            else{
                holder.operateButton.setText(R.string.operate_message_add_to_trolly);
                holder.operateButton.setTextColor(context.getResources().getColor(R.color.mg_bg_red));
                holder.operateButton.setBackgroundResource(R.drawable.button_selector_jointrolly);
            }
            holder.magazineName.setText(item.getMagazinename());
            // New listeners are made on each bind so that the captured position matches this row.
            holder.cover.setOnClickListener(new CoverClickListener(this,holder,position));
            holder.operateButton.setOnClickListener(new OperateClickListener(this,holder,position));
            ImageLoader.getInstance().loadCover(holder.cover, imageUrl);
        }
        else{
            DebugLog.debug("---列表异常" + position);
        }
    }

    /**
     * Stores the given list itself, not a copy, then rebinds every visible row.
     */
    public void setItems(List<ClassContextItemModel> itemsToSet){
        this.items = itemsToSet;
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored, so every row inflates item_mag. The view is not attached to the parent
     * because RecyclerView attaches it itself.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_mag, parent, false);
        return new ItemViewHolder(rootView);
    }

    public List<ClassContextItemModel> getItems(){
        return items;
    }


    /**
     * Holds the cover, name and button views, looked up once for each inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView cover;
        TextView magazineName;
        TextView operateButton;

        public ItemViewHolder(View rootView){
            super(rootView);
            this.cover = (ImageView) rootView.findViewById(R.id.iv_cover);
            this.magazineName = (TextView) rootView.findViewById(R.id.tv_magname);
            this.operateButton = (TextView) rootView.findViewById(R.id.tv_mag_operate);
        }
    }

    /**
     * Receives operate-button taps with the button view and the position from bind.
     */
    public interface ItemCallback{
        void onOperateClick(View view,int position);
    }
}
