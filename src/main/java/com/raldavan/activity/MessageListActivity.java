/*
 * Shows the stored messages in a vertical SuperRecyclerView with dividers, loading them through
 * DaoManager with a MessageListLoadCallback built around this activity. The activity registers
 * with the default EventBus in onCreate and unregisters in onDestroy, and while it is registered
 * each NewMsgEvent triggers a full reload. An image added to the action bar leads to a
 * confirmation dialog, and its ClearMessagesClickListener handles the answer.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.raldavan.R;
import com.raldavan.adapter.MessageAdapter;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.components.DialogHelper;
import com.raldavan.components.DividerItemDecoration;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.MessageModel;
import com.raldavan.model.event.NewMsgEvent;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import de.greenrobot.event.EventBus;

public class MessageListActivity extends RaldavanBaseActivity {

    List<MessageModel> messages;

    SuperRecyclerView recyclerView;

    MessageAdapter adapter;

    private void loadMessages() {

        // Loading is asynchronous and the callback receives the results, so this can safely be
        // called again for each new message.
        DaoManager.getInstance().loadMessages(new MessageListLoadCallback(this));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.item_list;
    }

    @Override
    public void findViews() {

        recyclerView = (SuperRecyclerView) findView(R.id.rc_magitem);
    }

    @Override
    public void setupViews() {

        super.setupViews();
        setTitleText(getString(R.string.myself_msg));
        // The delete icon is built in code and passed to addViews as the action-bar extra, so no
        // layout resource is needed for it.
        ImageView delBtn = new ImageView(currentActivity);
        delBtn.setImageResource(R.mipmap.btn_delete_normal);
        addViews(new View[]{delBtn});

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    @Override
    public void initData() {

        loadMessages();
    }

    @Override
    public int getPageId() {
        return 14;
    }

    @Override
    public void onActionbarButtonClicked(View view) {

        super.onActionbarButtonClicked(view);
        // The clicked view is not checked, so any action-bar button click opens the clear
        // confirmation.
        DialogHelper.getInstance().showMessageWithListener(currentActivity, getString(R.string.dialog_title_tips), getString(R.string.message_dialog_clear_confirm), new ClearMessagesClickListener(MessageListActivity.this));
    }

    /**
     * The loop stops at the first message with status 0, which counts as unread; an empty list is
     * reported as all read.
     */
    final boolean isAllRead() {
        boolean allRead = true;
        for (MessageModel model : messages) {
            if (model.getStatus() == 0) {
                allRead = false;
                break;
            }
        }
        return allRead;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this handler by its method name and calls it on the main thread, so the
     * reload may touch views.
     */
    public void onEventMainThread(NewMsgEvent event) {
        loadMessages();
    }
}
