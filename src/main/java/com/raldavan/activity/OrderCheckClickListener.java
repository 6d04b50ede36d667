/*
 * Handles clicks on OrderCheckActivity. The submit button starts payment. The two pay-channel rows
 * act as a radio pair: each checks its own box, unchecks the other and sets payChannel to 1 for
 * the ali row or 2 for the wx row.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.CheckBox;

import com.raldavan.R;

class OrderCheckClickListener implements View.OnClickListener {

    final OrderCheckActivity activity;

    OrderCheckClickListener(OrderCheckActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Payment uses whichever payChannel is current, set by the row clicks below. The order
        // itself was created in initData.
        if (view.getId() == R.id.btn_order_submit) {
            activity.startPayment();
        } else if (view.getId() == R.id.rl_paychannel_ali) {
            CheckBox aliBox = (CheckBox) activity.findView(R.id.cb_paychannel_ali);
            CheckBox wxBox = (CheckBox) activity.findView(R.id.cb_paychannel_wx);
            aliBox.setChecked(true);
            wxBox.setChecked(false);
            // OrderPayResultListener passes this value to confirmPayment once payment succeeds or
            // is confirming.
            activity.payChannel = 1;
        } else if (view.getId() == R.id.rl_paychannel_wx) {
            CheckBox aliBox = (CheckBox) activity.findView(R.id.cb_paychannel_ali);
            CheckBox wxBox = (CheckBox) activity.findView(R.id.cb_paychannel_wx);
            aliBox.setChecked(false);
            wxBox.setChecked(true);
            activity.payChannel = 2;
        }
    }
}
