package com.raldavan.activity;

import android.view.View;

import com.raldavan.model.OrderRecordModel;

class OrderPayClickListener implements View.OnClickListener {

    final OrderListActivity.OrderRecordAdapter adapter;
    final int position;
    final OrderRecordModel record;

    OrderPayClickListener(OrderListActivity.OrderRecordAdapter adapter, int position, OrderRecordModel record) {

        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }

    @Override
    public void onClick(View view) {

        // selectedPosition is set before openOrderCheck so later steps know which row is being paid.
        adapter.activity.selectedPosition = position;
        adapter.activity.openOrderCheck(record);
    }
}
