/*
 * Adapter for a grid of bonus magazine covers, each with a name and a MagCountView showing a
 * chosen count, plus an optional trailing add cell. onCreateViewHolder inflates one holder type,
 * and bindHolder picks the add cell when add is enabled and the position equals the item count;
 * otherwise bindBonusItem fills the cell. Clicks and count changes go through small listener
 * objects that call back into the adapter, which forwards them to whichever listeners the caller
 * has set.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldavan.R;
import com.raldavan.components.MagCountCallback;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.views.ImageLoader;
import com.raldavan.widget.CustomToast;
import com.raldavan.widget.MagCountView;

import java.util.List;

public class BonusDealAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ClassContextItemModel> items;
    private float itemWidth;
    private float itemHeight;
    public AdapterView.OnItemClickListener itemClickListener;
    public AdapterView.OnItemClickListener addClickListener;
    private boolean addEnabled = false;
    /**
     * Chosen counts keyed by magazine id. The four-argument constructor replaces this with the
     * caller's array, held by reference, so the caller's later updates appear on the next bind.
     */
    private SparseIntArray bonusCounts = new SparseIntArray();
    /**
     * Package-private so CountChangedListener can read it at the moment a count changes; while it
     * is null, count changes are not reported anywhere.
     */
    MagCountCallback countListener;

    public BonusDealAdapter(List<ClassContextItemModel> items, Context context) {
        this.items = items;
        this.context = context;

        // 自适应宽高
        int weight = context.getResources().getInteger(R.integer.main_fragment_type_weight);
        // Splits the screen width into weight + 1 columns with weight + 2 gaps of 20. For example,
        // width 1080 and weight 2 give (1080 - 80) / 3 ≈ 333.3 wide, and the 1.38 ratio gives 460
        // high.
        itemWidth = (AppUtils.getScreenWidth(context) - (weight + 2) * 20) / (weight + 1f);
        itemHeight = itemWidth * 1.38f;
    }

    public BonusDealAdapter(List<ClassContextItemModel> items, Context context, boolean addEnabled) {
        this(items, context);
        this.addEnabled = addEnabled;
    }

    public BonusDealAdapter(List<ClassContextItemModel> items, Context context, boolean addEnabled, SparseIntArray bonusCounts) {
        this(items, context);
        this.bonusCounts = bonusCounts;
        this.addEnabled = addEnabled;
    }

    void notifyItemClicked(View v, int pos) {
        if (itemClickListener != null) {
            // The AdapterView parent is always null and the id always 0, so only the view and the
            // position carry information.
            itemClickListener.onItemClick(null, v, pos, 0);
        }
    }

    void notifyAddClicked(View v, int pos) {
        if (addClickListener != null) {
            addClickListener.onItemClick(null, v, pos, 0);
        }
    }

    private RelativeLayout.LayoutParams createCoverLayoutParams() {
        return new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        // With add enabled, one extra slot follows the items: 5 items give a count of 6, and
        // position 5 is the add cell.
        if (addEnabled) {
            count += 1;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateBonusHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BonusViewHolder) holder, position);
    }

    public void bindHolder(BonusViewHolder holder, int pos) {
        if(addEnabled) {
            // The add cell sits at position items.size(), one past the last item, which matches
            // the extra slot counted by getItemCount.
            if (pos == items.size()) {
                // 当前位置是添加按钮
                holder.coverView.setOnClickListener(new AddButtonClickListener(this,pos));
                // INVISIBLE rather than GONE, so the name and count keep their space and the add
                // cell lines up with the item cells.
                holder.nameView.setVisibility(View.INVISIBLE);
                holder.countView.setVisibility(View.INVISIBLE);
                holder.coverView.setImageResource(R.mipmap.add_img);
            } else {
                bindBonusItem(holder, pos);
            }
        } else {
            bindBonusItem(holder, pos);
        }
    }

    private void bindBonusItem(BonusViewHolder holder, int pos) {
        // Visibility is restored here because a recycled holder may last have shown the add cell,
        // which hid these two views.
        holder.nameView.setVisibility(View.VISIBLE);
        holder.countView.setVisibility(View.VISIBLE);
        ClassContextItemModel model = items.get(pos);
        String pageServer = AppPrefs.getPageUrl();
        // String.replace substitutes every occurrence, so both {magazineid} slots are filled. For
        // example, path p, magazine 12 and issue 345 give <server>/p/12/12-345/cover_small.mg.
        String coverUrl = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg".replace("{pageServer}", pageServer)
                .replace("{path}", model.getPath()).replace("{magazineid}", String.valueOf(model.getMagazineid()))
                .replace("{issueid}", String.valueOf(model.getIssueid()));
        holder.coverView.setOnClickListener(new BonusItemClickListener(this,holder,pos));

        // 设置已选数量
        int orderIndex = bonusCounts.indexOfKey(model.getMagazineid());
        // A magazine id with no entry shows 0, because the default get also returns 0 for a
        // missing key.
        int count = (orderIndex != -1) ? bonusCounts.get(model.getMagazineid()) : 0;
        holder.countView.setCurrentNum(count);
        // A fresh listener on each bind ties the count view to the current model and replaces the
        // one left from the holder's previous item.
        holder.countView.setOnNumberChangedListener(new CountChangedListener(this,model,holder));

        holder.nameView.setText(model.getMagazinename());
        ImageLoader.getInstance().loadCover(holder.coverView, coverUrl);
    }

    class BonusViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;

        TextView nameView;

        MagCountView countView;

        public BonusViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            countView = (MagCountView) itemView.findViewById(R.id.magCountView);
            nameView = (TextView) itemView.findViewById(R.id.tv_magname);
        }
    }

    /**
     * The type argument is ignored, so every position, the add cell included, uses the
     * item_bonus_deal layout.
     */
    public BonusViewHolder inflateBonusHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bonus_deal, viewGroup, false);
        return new BonusViewHolder(view);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCountListener(MagCountCallback countListener) {
        this.countListener = countListener;
    }

    public void setAddClickListener(AdapterView.OnItemClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    /**
     * Shown when a further page fails for lack of network while items are already listed.
     */
    public void showNetError() {
        CustomToast.showTextWithDuration(context, context.getString(R.string.error_message_net_disconnect), Toast.LENGTH_SHORT);
    }
}
