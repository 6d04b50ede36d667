package com.raldavan.activity;

import com.raldavan.R;
import com.raldavan.components.DialogHelper;
import com.raldavan.pay.PayResultListener;
import com.raldavan.util.StatsUtil;

class OrderPayResultListener implements PayResultListener {

    final OrderCheckActivity activity;

    OrderPayResultListener(OrderCheckActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPayFailed() {

        // Logs the failure with the order number, then offers a repay button that runs submitOrder
        // again.
        StatsUtil.onEvent(32, "order_fail", activity.orderData.getOrderno());
        DialogHelper.getInstance()
                .showDialog(activity.context, activity.getString(R.string.order_pay_result_fail), activity.getString(R.string.order_pay_fail_info), null,
                activity.getString(R.string.order_pay_repay), new RepayClickListener(this));
    }

    @Override
    public void onPaySuccess() {

        // Success and still-confirming both lead to the same result query with the chosen channel.
        OrderCheckActivity.queryPayResult(activity, activity.payChannel);
    }

    @Override
    public void onPayConfirming() {

        OrderCheckActivity.queryPayResult(activity, activity.payChannel);
    }
}
