/*
 * Hosts the feedback conversation screen from the umeng FeedbackFragment under a title bar with a
 * back button. On first creation it builds the fragment for the intent's "conversation_id" extra
 * and adds it to the container; after recreation it looks up the fragment the fragment manager
 * restored, so a second copy is never added. A new intent only refreshes that fragment. finish
 * plays the slide-out animation and sets AppConfig2.currentPageId to 64.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.config.AppConfig2;
import com.raldavan.base.BaseActivity;
import com.raldavan.util.Logger;
import com.umeng.fb.fragment.FeedbackFragment;

public class RaldavanFeedBackActivity
        extends BaseActivity
        implements View.OnClickListener {

    private static final String TAG = RaldavanFeedBackActivity.class.getName();

    private FeedbackFragment feedbackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Logger.log(TAG + " OnCreate");

        super.onCreate(savedInstanceState);
        getAppManager().addActivity(this);
        setContentView(R.layout.activity_feedback);

        initViews();

        initData();
        if (savedInstanceState == null) {
            feedbackFragment = FeedbackFragment.newInstance(getIntent().getStringExtra("conversation_id"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container , feedbackFragment).commit();
        } else {
            // After recreation the restored fragment is fetched, so the later refresh in
            // onNewIntent has a fragment to work on.
            feedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // The existing fragment is refreshed instead of rebuilt; setIntent is not called, so
        // getIntent still returns the first intent.
        feedbackFragment.refresh();
    }

    @Override
    public void finish() {

        super.finish();
        overridePendingTransition(R.anim.push_right_in , R.anim.push_right_out);
        // Set while leaving, after the transition is requested, so the stored page id is 64 from
        // here on.
        AppConfig2.currentPageId = 64;
    }

    @Override
    protected void onDestroy() {

        Logger.log(TAG + " onDestroy");
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {

        return this;
    }

    @Override
    public int getPageId() {

        // This screen reports 15 as its page id.
        return 15;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.base_btn_back:
                finish();
                break;
        }
    }

    public void initViews() {

        ((TextView) findViewById(R.id.base_tv_title)).setText(getString(R.string.feedback));
        findViewById(R.id.base_btn_back).setOnClickListener(this);
    }

    /**
     * Has no body; onCreate still calls it after initViews.
     */
    public void initData() {

    }
}
