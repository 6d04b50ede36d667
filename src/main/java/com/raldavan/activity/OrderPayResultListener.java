/*
 * Reacts to the payment outcome for OrderCheckActivity. A failure logs the order number and shows
 * a menu dialog whose repay button calls startPayment again through RepayClickListener. Success
 * and confirming both call confirmPayment with the current payChannel.
 */
package com.raldavan.activity;

import com.raldavan.R;
import com.raldavan.components.DialogHelper;
import com.raldavan.pay.PayResultListener;
import com.raldavan.util.EventLogger;

class OrderPayResultListener implements PayResultListener {

    final OrderCheckActivity activity;

    OrderPayResultListener(OrderCheckActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPayFailed() {

        // Logs the failure with the order number, then offers a repay button that pays the same order
        // again.
        EventLogger.log(32, "order_fail", activity.orderItem.getOrderno());
        DialogHelper.getInstance()
                .showMenuDialog(activity.currentActivity, activity.getString(R.string.order_pay_result_fail), activity.getString(R.string.order_pay_fail_info), null,
                activity.getString(R.string.order_pay_repay), new RepayClickListener(this));
    }

    @Override
    public void onPaySuccess() {

        // onPayConfirming below takes the same path, so a pending result is confirmed like a
        // completed one.
        activity.confirmPayment(activity.payChannel);
    }

    @Override
    public void onPayConfirming() {

        activity.confirmPayment(activity.payChannel);
    }
}
