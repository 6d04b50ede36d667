package com.raldavan.activity;

import com.raldavan.R;
import com.raldavan.business.ApiCallbacks;
import com.raldavan.business.BusinessApi;
import com.raldavan.model.OrderPostResponseModel;

class OrderCreateCallback implements ApiCallbacks.ResponseCallback<OrderPostResponseModel> {

    final OrderCheckActivity activity;

    OrderCreateCallback(OrderCheckActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderPostResponseModel model) {

        activity.dismissLoading();
        activity.showContent();
        // orderData must be set before showOrderMoney, and before a pay failure reads its order
        // number.
        activity.orderData = model.getData();
        OrderCheckActivity.showOrderMoney(activity, activity.orderData.getMoney());
    }

    @Override
    public void onFailure(String error) {

        activity.dismissLoading();
        // Only the exact NETWORK_ERROR string shows the network view. Every other error shows the
        // order-failed empty state.
        if (error.equals(BusinessApi.NETWORK_ERROR)) {
            activity.showNetworkError();
        } else {
            activity.showEmpty(activity.getString(R.string.error_message_order_fail));
        }
    }
}
