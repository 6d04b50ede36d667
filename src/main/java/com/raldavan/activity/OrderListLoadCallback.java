package com.raldavan.activity;

import com.raldavan.business.ApiCallbacks;
import com.raldavan.model.OrderRecordResonseModel;

class OrderListLoadCallback implements ApiCallbacks.ResponseCallback<OrderRecordResonseModel> {

    final OrderListActivity activity;

    OrderListLoadCallback(OrderListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderRecordResonseModel model) {

        // records is set before the adapter is created and attached.
        activity.records = model.getData();
        // An empty record list shows the no-records view and builds no adapter.
        if (activity.records.size() == 0) {
            activity.showNoRecords();
        } else {
            activity.showContent();
            activity.recordAdapter = activity.new RecordAdapter(activity.context);
            activity.listView.setAdapter(activity.recordAdapter);
        }
    }

    @Override
    public void onFailure(String error) {

        // Every failure is shown as a network error.
        activity.showNetworkError();
    }
}
