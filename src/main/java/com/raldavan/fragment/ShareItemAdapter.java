/*
 * Renders the share grid straight from the fragment's shareItems list, inflating a fresh row for
 * every position. Each row shows a get or send red-packet state, the platform name and its icon.
 * The state decides the badge text, the colors and the caption.
 */
package com.raldavan.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.config.AppUtils;
import com.raldavan.model.ShareItemModel;

class ShareItemAdapter extends BaseAdapter {
    final BonusShareFragment fragment;

    ShareItemAdapter(BonusShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Reads the list on each call, so after shareItems changes the adapter must be notified; a
        // null list would throw here.
        return fragment.shareItems.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so click handling must read shareItems by
        // position rather than through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused. Each call inflates into a new RelativeLayout with
        // attachToRoot true, so itemView is that wrapper and the lookups below search inside it.
        View itemView = LayoutInflater.from(AppUtils.appContext).inflate(R.layout.item_bonus_share, new RelativeLayout(AppUtils.appContext), true);
        TextView redpacketStateIndicateView = (TextView) itemView.findViewById(R.id.redpacketStateIndicateView);
        TextView redpacketStateTview = (TextView) itemView.findViewById(R.id.redpacketStateTview);
        ImageView radiusView = (ImageView) itemView.findViewById(R.id.radiusView);
        ShareItemModel share = fragment.shareItems.get(position);
        // State 0 gets the yellow badge, the red circle and the get caption; every other state
        // gets the red badge, the yellow circle and the send caption. The colors rgb(153,0,0) and
        // rgb(255,204,0) swap between badge text and caption.
        if (share.getState() == 0) {
            redpacketStateIndicateView.setText("领");
            redpacketStateIndicateView.setBackgroundResource(R.drawable.bg_round_shape_share_yellow_small);
            redpacketStateIndicateView.setTextColor(Color.rgb(153, 0, 0));
            radiusView.setBackgroundResource(R.drawable.radius_redpackt_red);
            redpacketStateTview.setTextColor(Color.rgb(255, 204, 0));
            redpacketStateTview.setText(fragment.getString(R.string.redpacket_get));
        } else {
            redpacketStateIndicateView.setText("发");
            redpacketStateIndicateView.setBackgroundResource(R.drawable.bg_round_shape_share_red);
            redpacketStateIndicateView.setTextColor(Color.rgb(255, 204, 0));
            radiusView.setBackgroundResource(R.drawable.radius_redpackt_yellow);
            redpacketStateTview.setTextColor(Color.rgb(153, 0, 0));
            redpacketStateTview.setText(fragment.getString(R.string.redpacket_send));
        }
        TextView platformTview = (TextView) itemView.findViewById(R.id.platformTview);
        platformTview.setText(share.getPlatform());
        ImageView platform_imgView = (ImageView) itemView.findViewById(R.id.platforms_imgView);
        platform_imgView.setImageResource(share.getIconResId());
        return itemView;
    }
}
