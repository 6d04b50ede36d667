package com.raldavan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.manager.MessageManager;
import com.raldavan.model.MessageModel;
import com.raldavan.util.EventLogger;
import com.raldavan.util.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 消息详情页面
 *
 */
public class RaldavanMessageDetailActivity extends BaseActivity {
    private static final String TAG = RaldavanMessageDetailActivity.class.getName();
    private MessageModel message = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG + ",[onCreate]");
        setContentView(R.layout.activity_message_detail);
        initViews();
        PushAgent.getInstance(this).onAppStart();
    }

    public void initViews() {
        Logger.debug(TAG + ",[initViews]");
        message = (MessageModel) getIntent().getParcelableExtra("messageitem");
        if (message != null) {
            ((TextView) findViewById(R.id.catalog_title)).setText(message.title);
            ((TextView) findViewById(R.id.activity_message_datetime)).setText(message.datetime);
            ((TextView) findViewById(R.id.activity_message_context)).setText(message.context);
            MessageManager.getInstance().setStatus(message.id, 1);
        }
        findViewById(R.id.catalog_cancel_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Activity getActivity() {
        return RaldavanMessageDetailActivity.this;
    }

    @Override
    public int getStatId() {
        return 31;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.log(31, "msg_view", message.id + "");
        MobclickAgent.onEvent(RaldavanMessageDetailActivity.this, "msg_view");
    }
}
