/*
 * Adapter for a grid of issue covers sized from the screen width, each with a magazine-name line
 * and an issue-name line that the constructor flags can hide. bindHolder builds the cover URL from
 * the page server and the model's path and ids, resizes the cover, and attaches an
 * IssueClickListener that reports cover clicks to itemClickListener through notifyItemClicked.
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
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.views.ImageLoader;

import java.util.List;

public class IssueAdapter extends RecyclerView.Adapter {

    private Context context;
    public IssueCoverCallback callback;
    public AdapterView.OnItemClickListener itemClickListener;
    private List<ClassContextItemModel> items;
    private float itemWidth;
    private float itemHeight;
    /**
     * Both name lines are shown unless the four-argument constructor turns them off; nothing else
     * in this class changes these flags.
     */
    private boolean showMagazineName = true;
    private boolean showIssueName = true;

    /**
     * Receiver set through setCallback and called by notifyCoverClicked with the cover view and
     * position, only when it is not null.
     */
    public interface IssueCoverCallback {
        public void onCoverClick(View cover, int pos);
    }

    public IssueAdapter(List<ClassContextItemModel> items, Context context) {
        this.items = items;
        this.context = context;

        // 自适应宽高
        int weight = context.getResources().getInteger(R.integer.main_fragment_type_weight);
        // Uses weight + 1 columns and weight + 2 gaps of 20: for example, width 720 and weight 3
        // give (720 - 100) / 4 = 155 wide and 213.9 high.
        itemWidth = (AppUtils.getScreenWidth(context) - (weight + 2) * 20) / (weight + 1f);
        itemHeight = itemWidth * 1.38f;
    }

    public IssueAdapter(List<ClassContextItemModel> items, Context context, boolean showMagazineName, boolean showIssueName) {
        this(items, context);
        this.showIssueName = showIssueName;
        this.showMagazineName = showMagazineName;
    }

    void notifyItemClicked(View v, int pos) {
        if (itemClickListener != null) {
            // The parent and the id are always null and 0.
            itemClickListener.onItemClick(null, v, pos, 0);
        }
    }

    private void notifyCoverClicked(View v, int pos) {
        if (callback != null) {
            callback.onCoverClick(v, pos);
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
        return inflateIssueHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((IssueViewHolder) holder, position);
    }

    public void bindHolder(IssueViewHolder holder, int pos) {
        ClassContextItemModel model = items.get(pos);
        String pageServer = AppPrefs.getPageUrl();
        // Every {magazineid} is replaced, so path p, magazine 7 and issue 88 give
        // <server>/p/7/7-88/cover_small.mg.
        String coverUrl = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg".replace("{pageServer}", pageServer)
                .replace("{path}", model.getPath()).replace("{magazineid}", String.valueOf(model.getMagazineid()))
                .replace("{issueid}", String.valueOf(model.getIssueid()));

        // 调整封面框宽高
        holder.coverView.setLayoutParams(createCoverLayoutParams());

        //设置杂志信息
        if (showMagazineName) {
            holder.magazineNameView.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the line's space. The text is still set below either way.
            holder.magazineNameView.setVisibility(View.GONE);
        }
        holder.magazineNameView.setText(model.getMagazinename());

        //设置期号信息
        if (showIssueName) {
            holder.issueNameView.setVisibility(View.VISIBLE);
        } else {
            holder.issueNameView.setVisibility(View.GONE);
        }
        holder.issueNameView.setText(model.getIssuename());

        // A new listener on each bind captures this position for the holder's current item.
        holder.coverView.setOnClickListener(new IssueClickListener(this, holder,pos));
        ImageLoader.getInstance().loadCover(holder.coverView, coverUrl);
    }


    class IssueViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;

        View coverContainer;

        TextView magazineNameView;

        TextView issueNameView;

        public IssueViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            coverContainer = itemView.findViewById(R.id.ll_cover_container);
            magazineNameView = (TextView) itemView.findViewById(R.id.tv_magname);
            issueNameView = (TextView) itemView.findViewById(R.id.tv_issuename);
        }
    }

    /**
     * The type argument is unused, so all cells share item_issue_name.
     */
    public IssueViewHolder inflateIssueHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_issue_name, viewGroup, false);
        return new IssueViewHolder(view);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCallback(IssueCoverCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the adapter's own list, not a copy, so any change to it needs a matching notify
     * call.
     */
    public List<ClassContextItemModel> getItems() {
        return items;
    }

}
