/*
 * Fills OrderListActivity from the order-record response. The records are stored on the activity;
 * an empty list shows the orders-empty view, and otherwise a new OrderRecordAdapter is set on the
 * list view. Any failure, whatever the error string, shows the network error view.
 */
package com.raldavan.activity;

import com.raldavan.business.Callbacks;
import com.raldavan.model.OrderRecordResonseModel;

class OrderListLoadCallback implements Callbacks.ResponseCallback<OrderRecordResonseModel> {

    final OrderListActivity activity;

    OrderListLoadCallback(OrderListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(OrderRecordResonseModel model) {

        // orderRecords is set before the adapter is created and attached.
        activity.orderRecords = model.getData();
        if (activity.orderRecords.size() == 0) {
            activity.showOrdersEmpty();
        } else {
            activity.showFragmentContent();
            activity.orderAdapter = activity.new OrderRecordAdapter(activity.currentActivity);
            activity.listView.setAdapter(activity.orderAdapter);
        }
    }

    @Override
    public void onFailure(String error) {

        activity.showNetworkError();
    }
}
