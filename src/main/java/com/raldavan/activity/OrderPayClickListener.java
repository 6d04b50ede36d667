package com.raldavan.activity;

import android.view.View;

import com.raldavan.model.OrderRecordModel;

class OrderPayClickListener implements View.OnClickListener {

    final OrderListActivity.RecordAdapter adapter;
    final int position;
    final OrderRecordModel record;

    OrderPayClickListener(OrderListActivity.RecordAdapter adapter, int position, OrderRecordModel record) {

        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }

    @Override
    public void onClick(View view) {

        // selectedPosition is set before payOrder so later steps know which row is being paid.
        adapter.activity.selectedPosition = position;
        OrderListActivity.payOrder(adapter.activity, record);
    }
}
