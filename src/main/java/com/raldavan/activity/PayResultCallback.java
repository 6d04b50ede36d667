package com.raldavan.activity;

import android.os.Handler;

import com.raldavan.business.ApiCallbacks;
import com.raldavan.business.TrolleyManager;
import com.raldavan.model.OrderPostResponseModel;
import com.raldavan.model.event.BougtChangedEvent;
import com.raldavan.model.event.TabChangeEvent;
import com.raldavan.model.event.TrollyChangedEvent;

import de.greenrobot.event.EventBus;

class PayResultCallback implements ApiCallbacks.ResponseCallback<OrderPostResponseModel> {

    final OrderCheckActivity activity;

    PayResultCallback(OrderCheckActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderPostResponseModel model) {

        // Loading and the paying flag are cleared before the success view is shown.
        activity.dismissLoading();
        activity.paying = false;
        activity.paySucceeded = true;
        activity.showPaySuccess();
        // The trolley is emptied only when this was not a direct buy.
        if (!activity.isDirectBuy()) {
            TrolleyManager.getInstance().clear();
            TrollyChangedEvent event = new TrollyChangedEvent();
            event.setClearAll(true);
            EventBus.getDefault().post(event);
        }
        // The item-specific event is posted only when boughtItem is set; the general event below
        // always follows.
        if (activity.boughtItem != null) {
            EventBus.getDefault().post(new BougtChangedEvent(activity.boughtItem));
        }
        EventBus.getDefault().post(new BougtChangedEvent());
        EventBus.getDefault().post(new TabChangeEvent(TabChangeEvent.Tab.BOOKSHELF));
        // Closes the screen 2000 ms after success. new Handler() binds to the calling thread's
        // looper, so this must run on a looper thread.
        new Handler().postDelayed(new FinishOrderCheckTask(this), 2000L);
    }

    @Override
    public void onFailure(String error) {

        activity.dismissLoading();
        activity.showPayFailure();
    }
}
