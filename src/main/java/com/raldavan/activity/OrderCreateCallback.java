package com.raldavan.activity;

import com.raldavan.R;
import com.raldavan.business.Callbacks;
import com.raldavan.business.BusinessApi;
import com.raldavan.model.OrderPostResponseModel;

class OrderCreateCallback implements Callbacks.ResponseCallback<OrderPostResponseModel> {

    final OrderCheckActivity activity;

    OrderCreateCallback(OrderCheckActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(OrderPostResponseModel model) {

        activity.hideLoading();
        activity.showFragmentContent();
        // orderItem must be set before showMoney, and before a pay failure reads its order
        // number.
        activity.orderItem = model.getData();
        activity.showMoney(activity.orderItem.getMoney());
    }

    @Override
    public void onFailure(String error) {

        activity.hideLoading();
        // Only the exact NET_ERROR_CODE string shows the network view. Every other error shows the
        // order-failed empty state.
        if (error.equals(BusinessApi.NET_ERROR_CODE)) {
            activity.showNetworkError();
        } else {
            activity.showEmptyText(activity.getString(R.string.error_message_order_fail));
        }
    }
}
