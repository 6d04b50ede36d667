/*
 * Hosts TrollyFragment in the shared fragment container, with a completion listener that receives
 * this activity, and puts a VIP image in the action bar.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.ImageView;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.fragment.TrollyFragment;

public class TrollyActivity extends RaldavanBaseActivity {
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
        setTitleText(getString(R.string.trolley));
        // The image is not stored in a field, because the click handler below never compares
        // views.
        ImageView rightView = new ImageView(currentActivity);
        rightView.setImageResource(R.mipmap.btn_vip_normal);
        addViews(new View[]{rightView});
    }

    @Override
    public void initData() {
        TrollyFragment trollyFragment = new TrollyFragment();
        trollyFragment.setOnCompleteListener(new TrollyHomeClickListener(this));
        replaceFragment(trollyFragment, R.id.fl_fragment_content);
    }

    @Override
    public int getPageId() {
        return 34;
    }

    @Override
    public void onActionbarButtonClicked(View v) {
        super.onActionbarButtonClicked(v);
        // No check is made on which view was tapped: after the base handling, every action-bar
        // click opens SuperVipActivity.
        navigateTo(SuperVipActivity.class);
    }
}
