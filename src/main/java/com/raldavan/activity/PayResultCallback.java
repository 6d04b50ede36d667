package com.raldavan.activity;

import android.os.Handler;

import com.raldavan.business.Callbacks;
import com.raldavan.business.TrollyManager;
import com.raldavan.model.OrderPostResponseModel;
import com.raldavan.model.event.BougtChangedEvent;
import com.raldavan.model.event.TabChangeEvent;
import com.raldavan.model.event.TrollyChangedEvent;

import de.greenrobot.event.EventBus;

class PayResultCallback implements Callbacks.ResponseCallback<OrderPostResponseModel> {

    final OrderCheckActivity activity;

    PayResultCallback(OrderCheckActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(OrderPostResponseModel model) {

        // Loading is cleared and the order marked paid before the success view is shown.
        activity.hideLoading();
        activity.paid = true;
        activity.showSuccess();
        // The trolley is emptied only for a new order of its magazines.
        if (activity.newOrder && !activity.isPackageOrder()) {
            TrollyManager.getInstance().clearItems();
            TrollyChangedEvent event = new TrollyChangedEvent();
            event.setClearAll(true);
            EventBus.getDefault().post(event);
        }
        // The item-specific event is posted only when goodsIds is set; the general event below
        // always follows.
        if (activity.goodsIds != null) {
            EventBus.getDefault().post(new BougtChangedEvent(activity.goodsIds));
        }
        EventBus.getDefault().post(new BougtChangedEvent());
        EventBus.getDefault().postSticky(new TabChangeEvent(TabChangeEvent.Tab.BOOKSHELF));
        // Closes the screen 2000 ms after success. new Handler() binds to the calling thread's
        // looper, so this must run on a looper thread.
        new Handler().postDelayed(new FinishOrderCheckTask(this), 2000L);
    }

    @Override
    public void onFailure(String error) {

        activity.hideLoading();
        activity.showFailure();
    }
}
