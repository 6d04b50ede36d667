/*
 * Shows a standalone update screen. The message is the update string resource formatted with
 * AppConfig2.getSingleUpdateInfo(), and the title is fixed. The back button finishes with a
 * slide-right transition, and the update button hands the work to Util.goToSingleUpdatePage with
 * this activity as context. No state is kept between these steps.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppConfig2;
import com.raldavan.utils.Util;

/**
 * 单独更新界面
 */
public class RaldavanSingleUpdateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_update);
		((TextView) findViewById(R.id.tv_updatescanner)).setText(String.format(
				getString(R.string.info_message_updatescanner),
				AppConfig2.getSingleUpdateInfo()));
		((TextView) findViewById(R.id.base_tv_title)).setText(getString(R.string.raldavan_client));

		findViewById(R.id.base_btn_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				});
		findViewById(R.id.btn_raldavan_update).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 到安装界面
						Util.goToSingleUpdatePage(RaldavanSingleUpdateActivity.this);
					}
				});
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getTypeId() {
		return 0;
	}
}
