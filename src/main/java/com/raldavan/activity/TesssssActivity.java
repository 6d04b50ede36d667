/*
 * Activity on the shared base class with layout id 0, no view lookup or data loading, and
 * action-bar clicks passed straight to the base handler.
 */
package com.raldavan.activity;

import android.view.View;

import com.raldavan.base.RaldavanBaseActivity;

public class TesssssActivity extends RaldavanBaseActivity {
    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void onActionbarButtonClicked(View v) {
        super.onActionbarButtonClicked(v);
    }
}
