package com.raldavan.activity;

import android.content.DialogInterface;

class RepayClickListener implements DialogInterface.OnClickListener {

    final OrderPayResultListener listener;

    RepayClickListener(OrderPayResultListener listener) {

        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Retry pays the same order again with the current payChannel.
        listener.activity.startPayment();
    }
}
