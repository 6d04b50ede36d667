/*
 * Shows the shopping cart screen. The title bar gets a back button with a slide-right transition
 * and a VIP button that opens RaldavanVipActivity, and a MyTrolleyFragment fills frag_content. The
 * fragment reports whether there is a magazine: true finishes this screen, false opens
 * RedeemActivity.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.fragment.MyTrolleyFragment;
import com.raldavan.listener.ValueBack;

public class RaldavanTrollyActivity extends BaseActivity {

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getTypeId() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trolly);
		initViews();
		initData();
	}

	public void initData() {

	}

	public void initViews() {
		findViewById(R.id.base_btn_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				});
		TextView mTitle = (TextView) findViewById(R.id.base_tv_title);
		mTitle.setText(getString(R.string.trolley));
		Button mOpenVIP = (Button) findViewById(R.id.base_tv_config);
		mOpenVIP.setVisibility(View.VISIBLE);
		mOpenVIP.setBackgroundResource(R.drawable.button_selector_vip);
		mOpenVIP.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoActivity(RaldavanVipActivity.class);
			}
		});

		MyTrolleyFragment mMyTrolleyFragment = new MyTrolleyFragment();
		mMyTrolleyFragment.setCallback(new ValueBack<Boolean>() {
			@Override
			public void onValueBack(Boolean hasMagazine) {
				if (hasMagazine) {
					finish();
				} else {
					gotoActivity(RedeemActivity.class);
				}
			}
		});
		// The callback is set before the fragment is placed, so it is ready before the fragment
		// can report.
		replaceFragment(mMyTrolleyFragment,R.id.frag_content);
	}

}
