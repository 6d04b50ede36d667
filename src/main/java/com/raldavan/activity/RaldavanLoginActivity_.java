package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseFragment;
import com.raldavan.config.AppConfig2;
import com.raldavan.config.ScreenUtils;
import com.raldavan.fragment.login.CodeLoginFragment;
import com.raldavan.fragment.login.PwdLoginFragment;
import com.raldavan.widget.viewpagerindicator.TabPageIndicator;

/**
 * 手机验证码和密码登陆
 *
 */
public class RaldavanLoginActivity_ extends BaseActivity {

	// UI references.
	private TextView errorText;

	private int[] titleResIds = new int[] { R.string.login_with_verticode,
			R.string.login_with_pwd };

	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;

	private boolean showBack = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login1);
		showBack = getIntent().getBooleanExtra("showback", true);
		initViews();
		refreshLoginTip();
	}

	@Override
	public int getStatId() {
		return 2;
	}

	@Override
	public Activity getActivity() {
		return RaldavanLoginActivity_.this;
	}

	public void initViews() {

		((TextView) findViewById(R.id.base_tv_title))
				.setText(getString(R.string.login));

		View backView = findViewById(R.id.base_btn_back);
		if (showBack)
			backView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		else
			backView.setVisibility(View.GONE);

		errorText = (TextView) findViewById(R.id.login_error_content);

		tabIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		viewPager = (ViewPager) findViewById(R.id.id_pager);
		pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager, 0);

		findViewById(R.id.login_tv_traveler).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						startActivity(new Intent(RaldavanLoginActivity_.this,
								RaldavanHomeActivity.class));
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);

					}
				});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		reload();
	}

	/**
	 * 根据当前状态显示登陆提示
	 */
	public void refreshLoginTip() {

		if (ScreenUtils.canGetMagazine()) {
			errorText.setTextColor(getResources().getColor(R.color.bg_gray));
			errorText.setVisibility(View.VISIBLE);
			errorText.setGravity(Gravity.LEFT);
			String mg = AppConfig2.getMagazineName();
			errorText.setText(String.format(
					getString(R.string.login_success_get_magzine), mg));

		} else if (ScreenUtils.canGetBonus()) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(getString(R.string.login_success_bonus));
			tabIndicator.setViewPager(viewPager, 1);
		}

	}

	public class LoginPagerAdapter extends FragmentPagerAdapter {

		public LoginPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			BaseFragment fragment = null;
			switch (pos) {
			case 0:
				fragment = CodeLoginFragment.newInstance();
				break;
			case 1:
				fragment = PwdLoginFragment.newInstance();
				break;
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(titleResIds[position]);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
