/*
 * Toggles the detail area of one row in OrderListActivity's order list. Collapsing hides the
 * content and restores a plain gray background. Expanding shows it and swaps in the bottom_array
 * background. If no grid is cached for the row, it then either shows the supervip package text or
 * fetches the magazine's issues, which OrderMagazineCallback puts into the grid.
 */
package com.raldavan.activity;

import android.view.View;

import com.raldavan.R;
import com.raldavan.business.BusinessApi;
import com.raldavan.model.OrderRecordModel;

class OrderRecordClickListener implements View.OnClickListener {

    final OrderListActivity.OrderRecordAdapter adapter;
    final OrderListActivity.BuyRecordViewHolder holder;
    final int position;
    final OrderRecordModel record;

    OrderRecordClickListener(OrderListActivity.OrderRecordAdapter adapter, OrderListActivity.BuyRecordViewHolder holder, int position, OrderRecordModel record) {

        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.record = record;
    }

    @Override
    public void onClick(View view) {

        // The content view's visibility is the only state that decides between collapse and
        // expand.
        if (holder.contentView.getVisibility() == View.VISIBLE) {
            holder.contentView.setVisibility(View.GONE);
            // Collapsing does not touch gridViews, so expanding the same row again does no new
            // fetch.
            holder.container.setBackgroundColor(adapter.activity.getResources().getColor(R.color.most_light_gray));
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            // keep the padding and height that the new background would change
            int paddingLeft = holder.container.getPaddingLeft();
            int paddingTop = holder.container.getPaddingTop();
            int paddingRight = holder.container.getPaddingRight();
            int paddingBottom = holder.container.getPaddingBottom();
            int height = holder.container.getHeight();
            holder.container.setBackgroundResource(R.drawable.bottom_array);
            holder.container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            holder.container.setMinimumHeight(height);
            // gridViews is keyed by row position. A position fetches data only until a grid has
            // been cached for it.
            if (!adapter.activity.gridViews.containsKey(position)) {
                // Order type 3 has no magazine grid to fetch. The label just shows the supervip
                // package name, and since nothing is cached, this branch runs on every expand.
                if (record.ordertype == 3) {
                    holder.loadingView.setText(adapter.activity.getString(R.string.package_name_supervip));
                } else {
                    // The magazine id comes from activity.orderRecords at this position.
                    OrderRecordModel model = adapter.activity.orderRecords.get(position);
                    BusinessApi.getInstance().fetchMagazineData(model.magazineid, new OrderMagazineCallback(this));
                }
            }
        }
    }
}
