/*
 * Receives the loaded messages for MessageListActivity and stores them on the activity. An empty
 * list shows the no-messages text. Otherwise the content is shown and a new MessageAdapter over
 * the same list is attached, with MessageItemClickListener handling taps.
 */
package com.raldavan.activity;

import com.raldavan.R;
import com.raldavan.adapter.MessageAdapter;
import com.raldavan.business.Callbacks;
import com.raldavan.db.model.MessageModel;

import java.util.List;

class MessageListLoadCallback implements Callbacks.MessageListCallback {

    final MessageListActivity activity;

    MessageListLoadCallback(MessageListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onMessageList(List<MessageModel> list) {

        // Assigned first so that the adapter and the item listener read this same list.
        activity.messages = list;
        if (activity.messages.size() == 0) {
            activity.showEmptyText(activity.getString(R.string.message_list_none));
        } else {
            activity.showFragmentContent();
            activity.adapter = new MessageAdapter(activity.recyclerView.getRecyclerView(), activity.messages);
            activity.adapter.setOnItemClickListener(new MessageItemClickListener(this));
            activity.recyclerView.setAdapter(activity.adapter);
        }
    }
}
