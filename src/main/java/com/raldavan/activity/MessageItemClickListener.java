/*
 * Handles a tap on a message row built by MessageListLoadCallback. It opens MessageDetailsActivity
 * with the message as a parcelable and marks an unread message (status 0) as read (status 1) in
 * memory and storage. It then refreshes that row, posts MsgStateChangeEvent once every message is
 * read, and logs the view with the message's push id.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;

import com.raldavan.adapter2.BaseListAdapter;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.MessageModel;
import com.raldavan.model.event.MsgStateChangeEvent;
import com.raldavan.util.EventLogger;

import de.greenrobot.event.EventBus;

class MessageItemClickListener implements BaseListAdapter.OnItemClickListener {

    final MessageListLoadCallback callback;

    MessageItemClickListener(MessageListLoadCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {

        // The position indexes activity.messages, the same list the adapter was built over.
        MessageModel model = callback.activity.messages.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", model);
        callback.activity.navigateTo(MessageDetailsActivity.class, bundle);
        // mark an unread message as read
        if (model.getStatus() == 0) {
            model.setStatus(1);
            DaoManager.getInstance().updateMessage(model);
        }
        callback.activity.adapter.notifyItemChanged(position);
        if (callback.activity.isAllRead()) {
            EventBus.getDefault().post(new MsgStateChangeEvent());
        }
        EventLogger.log(callback.activity.getPageId(), "msg_view", model.getPushid());
    }
}
