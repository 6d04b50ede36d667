/*
 * Handles the confirm button of the clear-messages dialog for MessageListActivity. It logs the
 * action, empties both the activity's in-memory message list and the stored messages, posts a
 * MsgStateChangeEvent on the default EventBus, then shows the no-messages empty text.
 */
package com.raldavan.activity;

import android.content.DialogInterface;

import com.raldavan.R;
import com.raldavan.db.DaoManager;
import com.raldavan.model.event.MsgStateChangeEvent;
import com.raldavan.util.EventLogger;

import de.greenrobot.event.EventBus;

class ClearMessagesClickListener implements DialogInterface.OnClickListener {

    final MessageListActivity activity;

    ClearMessagesClickListener(MessageListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        EventLogger.log(14, "msg_clear");
        activity.messages.clear();
        DaoManager.getInstance().clearMessages();
        EventBus.getDefault().post(new MsgStateChangeEvent());
        activity.showEmptyText(activity.getString(R.string.message_list_none));
    }
}
