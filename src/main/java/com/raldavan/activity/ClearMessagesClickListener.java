package com.raldavan.activity;

import android.content.DialogInterface;

import com.raldavan.R;
import com.raldavan.db.DbManager;
import com.raldavan.model.event.MsgStateChangeEvent;
import com.raldavan.util.StatsUtil;

import de.greenrobot.event.EventBus;

class ClearMessagesClickListener implements DialogInterface.OnClickListener {

    final MessageListActivity activity;

    ClearMessagesClickListener(MessageListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        StatsUtil.onEvent(14, "msg_clear");
        // Clears the in-memory list, then the database, then notifies. Subscribers reacting to the
        // event therefore find no stored messages.
        activity.messages.clear();
        DbManager.getInstance().clearMessages();
        EventBus.getDefault().post(new MsgStateChangeEvent());
        activity.showEmpty(activity.getString(R.string.message_list_none));
    }
}
