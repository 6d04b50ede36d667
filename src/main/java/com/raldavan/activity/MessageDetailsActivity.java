/*
 * Shows one message passed as the "message" extra. Title, time and text fill their views when the
 * extra is present, the close container finishes the page, and each resume logs a view event, with
 * the id only when a message was given.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.db.model.MessageModel;
import com.raldavan.util.DebugLog;
import com.raldavan.util.EventLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 消息详情页面
 *
 */
public class MessageDetailsActivity extends RaldavanBaseActivity {
    private static final String TAG = MessageDetailsActivity.class.getName();
    private MessageModel message = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void findViews() {
        DebugLog.debug(TAG + ",[onCreate]");
        // Reports an app start to the push agent each time this page is created.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void initData() {
        initViews();
    }

    public void initViews() {
        DebugLog.debug(TAG + ",[initViews]");
        // The caller (MessageItemClickListener) already marks the message read.
        message = getIntent().getParcelableExtra("message");
        // Without the extra, the views keep their layout defaults, but the close button is still
        // wired.
        if (message != null) {
            ((TextView) findViewById(R.id.catalog_title)).setText(message.getTitle());
            ((TextView) findViewById(R.id.activity_message_datetime)).setText(message.getDatetime());
            ((TextView) findViewById(R.id.activity_message_context)).setText(message.getContext());
        }
        findViewById(R.id.catalog_cancel_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getPageId() {
        return 31;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (message != null) {
            // The id is logged as text under page 31, the same value getPageId returns.
            EventLogger.log(31, "msg_view", message.getId() + "");
        }
        // Sent on every resume, including returns from other pages, and without the id.
        MobclickAgent.onEvent(MessageDetailsActivity.this, "msg_view");
    }
}
