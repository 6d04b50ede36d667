/*
 * Adapter for a grid of issues in download, each showing a cover, a name and a download state,
 * with a selection mode for picking several issues. Download states come from a SparseArray keyed
 * by issue id, and selection flags live in selectedIds, also keyed by issue id, so both follow the
 * issue rather than its position. DownloadClickListener reads selectionMode and selectedIds to
 * either toggle a selection or forward a plain click, and getSelectedIssueIds collects the chosen
 * ids.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.business.PageCache;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.DownloadItemModel;
import com.raldavan.views.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DownloadItemModel> items;
    private float itemWidth;
    private float itemHeight;
    /**
     * Package-private, like selectedIds, so that DownloadClickListener can read the mode and
     * toggle flags.
     */
    boolean selectionMode = false;
    public AdapterView.OnItemClickListener itemClickListener;
    SparseBooleanArray selectedIds = new SparseBooleanArray();
    /**
     * Maps issue id to download state. It arrives as a raw SparseArray in the constructor and in
     * updateData, and its entries are read as DownloadState.
     */
    private SparseArray<PageCache.DownloadState> statuses;

    public DownloadAdapter(List<DownloadItemModel> items, Context context, SparseArray statuses) {
        this.items = items;
        this.context = context;
        this.statuses = statuses;

        // 自适应宽高
        int weight = context.getResources().getInteger(R.integer.main_fragment_type_weight);
        // Uses the same column formula as the other cover grids: for example, width 720 and weight
        // 3 give (720 - 100) / 4 = 155 wide and 213.9 high.
        itemWidth = (AppUtils.getScreenWidth(context) - (weight + 2) * 20) / (weight + 1f);
        itemHeight = itemWidth * 1.38f;
    }

    void notifyItemClicked(View v, int pos) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, pos, 0);
        }
    }

    private RelativeLayout.LayoutParams createCoverLayoutParams() {
        return new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateDownloadHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DownloadViewHolder) holder, position);
    }

    public void bindHolder(DownloadViewHolder holder, int pos) {
        DownloadItemModel model = items.get(pos);
        String pageServer = AppPrefs.getPageUrl();
        String coverUrl = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg".replace("{pageServer}", pageServer)
                .replace("{path}", model.getPath()).replace("{magazineid}", String.valueOf(model.getMagazineid()))
                .replace("{issueid}", String.valueOf(model.getIssueid()));

        // 下载状态
        PageCache.DownloadState state = statuses.get(model.getIssueid());
        // Made visible first because a recycled holder may have been hidden by a downloaded issue;
        // only DOWNLOADED hides it again.
        holder.progressView.setVisibility(View.VISIBLE);
        if (state == PageCache.DownloadState.DOWNLOADING) {
            // The model's progress is formatted into the downloading string, and a % sign is then
            // appended after the formatted text.
            holder.progressView.setText(context.getString(R.string.downloading, model.getProgress()) + "%");
        } else if (state == PageCache.DownloadState.DOWNLOAD_PAUSE) {
            holder.progressView.setText(context.getString(R.string.download_pause));
        } else if (state == PageCache.DownloadState.DOWNLOADED) {
            holder.progressView.setVisibility(View.GONE);
        }

        // 调整封面框宽高
        holder.coverView.setLayoutParams(createCoverLayoutParams());

        //设置杂志信息
        holder.nameView.setText(model.getMagazinename());

        // 设置是否选中的状态
        boolean isSelected = selectedIds.get(model.getIssueid(), false);
        // Outside selection mode the marker is GONE; inside it, the icon is the pressed or the
        // normal one according to the stored flag, and missing ids count as unselected.
        if (selectionMode) {
            holder.selectView.setVisibility(View.VISIBLE);
            if(isSelected) {
                holder.selectView.setImageResource(R.mipmap.btn_selecte_pressed);
            } else {
                holder.selectView.setImageResource(R.mipmap.btn_selecte_normal);
            }
        } else {
            holder.selectView.setVisibility(View.GONE);
        }

        // The listener captures the model and the holder, so a toggle updates this cell's icon
        // directly without a rebind.
        holder.coverView.setOnClickListener(new DownloadClickListener(this, model, holder, pos));

        ImageLoader.getInstance().loadCover(holder.coverView, coverUrl);
    }

    /**
     * Only the references are swapped and no notify is sent, so the caller must refresh the list.
     * selectedIds is kept and matches the new items by issue id.
     */
    public void updateData(List<DownloadItemModel> items, SparseArray statuses) {
        this.statuses = statuses;
        this.items = items;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            // Choices are dropped only when leaving selection mode.
            selectedIds.clear();
        }
        // A full rebind makes every cell show or hide its select icon.
        notifyDataSetChanged();
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        ImageView selectView;
        View coverContainer;
        TextView nameView;
        TextView progressView;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            selectView = (ImageView) itemView.findViewById(R.id.iv_select);
            coverContainer = itemView.findViewById(R.id.ll_cover_container);
            nameView = (TextView) itemView.findViewById(R.id.tv_magname);
            progressView = (TextView) itemView.findViewById(R.id.tv_download_progress);
        }
    }

    public DownloadViewHolder inflateDownloadHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download_issue, viewGroup, false);
        return new DownloadViewHolder(view);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<Integer> getSelectedIssueIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < selectedIds.size(); i++) {
            int id = selectedIds.keyAt(i);
            // A deselected issue keeps its key with the value false, so entries are filtered:
            // select issue 5, then deselect it, and 5 is left out.
            if (selectedIds.get(id,false)) {
                ids.add(id);
            }
        }
        return ids;
    }

}
