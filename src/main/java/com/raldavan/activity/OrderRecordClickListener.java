package com.raldavan.activity;

import android.view.View;

import com.raldavan.R;
import com.raldavan.business.BusinessApi;
import com.raldavan.model.OrderRecordModel;

class OrderRecordClickListener implements View.OnClickListener {

    final OrderListActivity.RecordAdapter adapter;
    final OrderListActivity.ViewHolder holder;
    final int position;
    final OrderRecordModel record;

    OrderRecordClickListener(OrderListActivity.RecordAdapter adapter, OrderListActivity.ViewHolder holder, int position, OrderRecordModel record) {

        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.record = record;
    }

    @Override
    public void onClick(View view) {

        // Toggles the detail panel. Collapsing restores the plain gray header.
        if (holder.detailView.getVisibility() == View.VISIBLE) {
            holder.detailView.setVisibility(View.GONE);
            holder.headerView.setBackgroundColor(adapter.activity.getResources().getColor(R.color.most_light_gray));
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
            // keep the padding and height that the new background would change
            int paddingLeft = holder.headerView.getPaddingLeft();
            int paddingTop = holder.headerView.getPaddingTop();
            int paddingRight = holder.headerView.getPaddingRight();
            int paddingBottom = holder.headerView.getPaddingBottom();
            // The height is read before the background changes, then kept as the minimum height.
            int height = holder.headerView.getHeight();
            holder.headerView.setBackgroundResource(R.drawable.bottom_array);
            holder.headerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            holder.headerView.setMinimumHeight(height);
            // gridCache is keyed by row position. A position fetches data only until a grid has
            // been cached for it.
            if (!adapter.activity.gridCache.containsKey(position)) {
                // Order type 3 only shows the package label and is never cached, so it is set
                // again on each expand.
                if (record.ordertype == 3) {
                    holder.tipView.setText(adapter.activity.getString(R.string.package_name_supervip));
                } else {
                    // The magazine id comes from activity.records at this position.
                    OrderRecordModel model = (OrderRecordModel) adapter.activity.records.get(position);
                    BusinessApi.getInstance().getMagazineData(model.magazineid, new OrderMagazineCallback(this));
                }
            }
        }
    }
}
