/*
 * Hosts Umeng's feedback screen. initArgs points Umeng's resource lookup at this app's package.
 * setupViews creates a FeedbackFragment for the conversation_id extra and places it in the content
 * area. A new intent refreshes that fragment instead of creating another one.
 */
package com.raldavan.activity;

import android.content.Intent;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.umeng.fb.fragment.FeedbackFragment;
import com.umeng.fb.util.Res;

public class FeedBackActivity extends RaldavanBaseActivity {

    private FeedbackFragment feedbackFragment;
    

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setupViews() {
        super.setupViews();
        setTitleText(getString(R.string.settings_feedback));
        feedbackFragment = FeedbackFragment.newInstance(getIntent().getStringExtra("conversation_id"));
        replaceFragment(feedbackFragment, R.id.fl_fragment_content);

    }

    @Override
    public void initData() {

    }

    @Override
    public int getPageId() {
        return 15;
    }

    /**
    * 使用umeng的反馈界面，需要初始化R.java包名
    */
    @Override
    public void initArgs() {
        super.initArgs();
        // The package name is read from the generated R class, so it always matches the package
        // the resources were built for.
        Res.setPackageName(R.class.getPackage().getName());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The fragment is created in setupViews, so that must have run before a new intent
        // arrives.
        feedbackFragment.refresh();
    }
}
