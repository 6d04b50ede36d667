/*
 * Lists messages from MessageManager in a single-column pull-to-refresh grid and opens a detail
 * screen for a tapped item. The activity registers itself as MessageManager's listener and
 * requests a load at creation and on each pull. onMessagesLoaded replaces the shared messages list
 * and sends a message to MessageHandler, while MessageAdapter reads that same list to draw rows
 * through MessageViewHolder. A title-bar button offers to clear all messages through a
 * confirmation dialog, and leaving with back sets AppConfig2.pageState.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppConfig2;
import com.raldavan.config.ScreenUtils;
import com.raldavan.manager.MessageManager;
import com.raldavan.manager.TrolleyListeners;
import com.raldavan.model.MessageModel;
import com.raldavan.util.EventLogger;
import com.raldavan.util.Logger;
import com.raldavan.widget.PullToRefreshBase;
import com.raldavan.widget.PullToRefreshGridView;
import com.raldavan.widget.ToastUtil;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 *
 */
public class RaldavanMessageListActivity extends BaseActivity implements View.OnClickListener,
        TrolleyListeners.MessageListener {
    private static final String TAG = RaldavanMessageListActivity.class.getName();
    LinearLayout textContainer = null;
    PullToRefreshGridView refreshView = null;
    private GridView gridView = null;
    /**
     * Backing list shared by the adapter, the item click path and the clear button; it is only
     * changed in place, so the adapter keeps reading the same object.
     */
    public List<MessageModel> messages = new ArrayList<MessageModel>();

    MessageAdapter adapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityManager().register(this);
        Logger.debug(TAG + " onCreate");
        setContentView(R.layout.activity_messagelist);
        initViews();
        initData();
        PushAgent.getInstance(this).onAppStart();
    }

    public void initViews() {
        Logger.debug(TAG + " initViews");
        // The listener is set before the load is requested so the result can reach
        // onMessagesLoaded; the adapter created later in this method reads messages directly, so
        // it shows whatever the load has put there.
        MessageManager.getInstance().setListener(this);
        MessageManager.getInstance().loadMessages();

        findViewById(R.id.base_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.base_tv_title)).setText(getString(R.string.message));
        // The title bar's config slot is turned into the clear-all button.
        findViewById(R.id.base_tv_config).setBackgroundResource(R.drawable.button_selector_delete);
        findViewById(R.id.base_tv_config).setVisibility(View.VISIBLE);
        findViewById(R.id.base_tv_config).setOnClickListener(this);


        textContainer = (LinearLayout) findViewById(R.id.messagelist_text_container);
        refreshView = (PullToRefreshGridView) findViewById(R.id.messagelist_listview);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                MessageManager.getInstance().loadMessages();
            }

        });

        gridView = refreshView.getRefreshableView();
        // A transparent selector means pressed rows get no highlight.
        gridView.setSelector(new ColorDrawable(0));

        if (adapter == null) {
            adapter = new MessageAdapter();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMessageDetail(position);
            }
        });
        // One column makes the grid lay out like a list.
        gridView.setNumColumns(1);
        gridView.setAdapter(adapter);
    }

    /**
     * Logs the view with the message id, then passes the whole MessageModel as the messageitem
     * extra, which requires it to be Serializable or Parcelable. position comes from the grid, so
     * it indexes the same messages list the adapter counts.
     */
    private void openMessageDetail(int position) {
        EventLogger.log(14, "msg_view", Integer.valueOf(messages.get(position).id));
        Intent intent = new Intent(getApplicationContext(), RaldavanMessageDetailActivity.class);
        intent.putExtra("messageitem", messages.get(position));
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void initData() {
        Logger.debug(TAG + " initDatas");
    }

    @Override
    public int getStatId() {
        return 14;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(TAG + " onClick");

        switch (v.getId()) {
            case R.id.base_btn_back:
                onBackPressed();
                break;
            case R.id.base_tv_config:
                // The clear dialog opens only when there is something to clear; an empty list gets
                // a toast instead.
                if (messages == null || messages.size() <= 0) {
                    ToastUtil.makeText(this, getString(R.string.message_record_clear_null),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Dialog dialog = new MessageClearDialog(this, R.style.Translucent_NoTitle);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Inner class so it can use the activity's strings; touching outside does not close it, so
     * only its buttons or back dismiss it.
     */
    class MessageClearDialog extends Dialog {
        public MessageClearDialog(Context context, int dialogTheme) {
            super(context, dialogTheme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.item_dialog_defineself);
            setCanceledOnTouchOutside(false);
            Button confirm = (Button) findViewById(R.id.clear_cache_dialog_confirm);
            Button cancel = (Button) findViewById(R.id.clear_cache_dialog_cancel);
            TextView tv = (TextView) findViewById(R.id.clear_cache_dialog_notice);
            tv.setText(RaldavanMessageListActivity.this.getString(R.string.message_record_clear));

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing goes through MessageManager only; the dialog does not touch the
                    // activity's messages list itself.
                    MessageManager.getInstance().clearAll();
                    ToastUtil.makeText(RaldavanMessageListActivity.this, getString(R.string.message_record_clear_sucess),
                            Toast.LENGTH_LONG).show();
                    MessageClearDialog.this.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageClearDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * super already finishes the activity; pageState is set to 256 on every back exit, including
     * the title-bar back button, which calls this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        AppConfig2.pageState = 256;
    }

    /**
     * An errorCode of -1 keeps the current list; any other code replaces it with newList. arg1
     * then reports 0 when newList has items and -1 when it is empty, so three new messages give
     * arg1 0 whatever errorCode was.
     */
    @Override
    public void onMessagesLoaded(int errorCode, List<MessageModel> newList) {
        if (errorCode != -1) {
            messages.clear();
            messages.addAll(newList);
        }
        Message msg = handler.obtainMessage(1);
        msg.what = 1;
        msg.arg1 = newList.size() != 0 ? 0 : -1;
        handler.sendMessage(msg);
    }

    /**
     * Created at field initialization, so it exists before initViews starts the first load.
     */
    Handler handler = new MessageHandler(this);

    public class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so the same message can get a different id after a reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageViewHolder viewHolder;
            // Rows are inflated once with no parent and their holder stored as the tag; recycled
            // rows reuse the holder and skip the three view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(ScreenUtils.context).inflate(R.layout.item_message, null);
                viewHolder = MessageViewHolder.from(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MessageViewHolder) convertView.getTag();
            }
            // A position past the list end leaves the row with whatever text the recycled view
            // already had.
            if (position < messages.size()) {
                MessageModel item = messages.get(position);
                if (item != null) {
                    viewHolder.titleView.setText(item.title);
                    viewHolder.contextView.setText(item.context);
                    viewHolder.datetimeView.setText(item.datetime);
                    // status 0 draws the title in black, any other status in gray.
                    if (item.status == 0) {
                        viewHolder.titleView.setTextColor(getResources().getColor(R.color.txt_black));
                    } else {
                        viewHolder.titleView.setTextColor(getResources().getColor(R.color.txt_gray));
                    }
                }
            }
            return convertView;
        }
    }

    public static final class MessageViewHolder {
        public TextView titleView;
        public TextView datetimeView;
        public TextView contextView;

        /**
         * Built only through from, which looks up the three text views of an item_message row.
         */
        private MessageViewHolder(TextView titleView, TextView datetimeView, TextView contextView) {
            this.titleView = titleView;
            this.datetimeView = datetimeView;
            this.contextView = contextView;
        }

        public static MessageViewHolder from(View convertView) {
            return new MessageViewHolder((TextView) convertView.findViewById(R.id.item_messagelist_title),
                    (TextView) convertView.findViewById(R.id.item_messagelist_datetime),
                    (TextView) convertView.findViewById(R.id.item_messagelist_context));
        }
    }
}
