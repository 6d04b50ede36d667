/*
 * Binds each red-packet item of the bonus detail screen to a list row: the issue-name text shows a
 * formatted exchange string built from the item title, the magazine-name text is hidden, and the
 * cover image is loaded from a URL that the activity derives from the item's magazine id.
 */
package com.raldavan.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.adapter2.ViewHolder;
import com.raldavan.adapter2.SimpleListAdapter;

import java.util.Collection;

class BonusDetailAdapter extends SimpleListAdapter<BonusDetailActivity.RedPacketItem> {
    final BonusDetailActivity activity;
    BonusDetailAdapter(final BonusDetailActivity activity,
                              Context context, Collection<BonusDetailActivity.RedPacketItem> items,
                              int layoutId) {
        super(context, items, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, BonusDetailActivity.RedPacketItem item) {
        TextView name = (TextView) holder.getView(R.id.tv_issuename);
        // Lets the formatted text wrap across lines rather than staying on a single line.
        name.setSingleLine(false);
        holder.getView(R.id.tv_magname).setVisibility(View.GONE);
        holder.getView(R.id.tv_issuename).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_issuename,
                activity.getString(R.string.bonus_exchange_date, item.getTitle()));
        holder.loadImage(R.id.iv_cover, activity.getCoverUrl(item.getMagazineId()));
    }
}
