/*
 * Login screen with two tabs, verification code and password, whose fragments hand a filled
 * UserLogin to login. login shows a loading message and calls loginByMobile with a LoginCallback.
 * As the user role callback, this activity fetches the trolley through LoginTrolleyCallback on
 * both success and failure. refreshLoginTip shows a hint for the single-magazine edition or a
 * pending bonus, and runs again when a new intent reaches this instance.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;
import com.raldavan.business.TrollyManager;
import com.raldavan.components.ActionBarHelper;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.fragment.login.CodeLoginFragment;
import com.raldavan.fragment.login.PwdLoginFragment;
import com.raldavan.model.UserRoleResponseModel;
import com.raldavan.model.beans.serversent.UserLogin;
import com.raldavan.model.event.LoginEvent;
import com.raldavan.util.JsonUtil;
import com.raldavan.widget.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

/**
 * 手机验证码和密码登陆
 *
 */
public class LoginActivity extends RaldavanBaseActivity implements Callbacks.ResponseCallback<UserRoleResponseModel> {

	/**
	 * Intent extra, default true. When false, the action bar is hidden.
	 */
	public static final String EXTRA_SHOW_BACK = "show_back";

	// UI references.
	private TextView errorText;

	/**
	 * Tab titles in pager order: index 0 is code login and index 1 is password login, matching
	 * LoginPagerAdapter.getItem.
	 */
	private int[] titleResIds = new int[] { R.string.login_with_verticode,
			R.string.login_with_pwd };

	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;

	private boolean showBack = true;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_login1;
	}

	@Override
	public void findViews() {
		// Read before initViews, which uses it.
		showBack = getIntent().getBooleanExtra(EXTRA_SHOW_BACK, true);
		initViews();
	}

	@Override
	public void initData() {
		refreshLoginTip();
	}

	@Override
	public int getPageId() {
		return 2;
	}

	public void initViews() {

		if (!showBack) {
			initHelperWithListener(new ActionBarHelper.ActionBarOptions().setVisible(false));
		}
		setTitleText(getString(R.string.login));

		errorText = (TextView) findViewById(R.id.login_error_content);

		tabIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		viewPager = (ViewPager) findViewById(R.id.id_pager);
		pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager, 0);

		findViewById(R.id.login_tv_traveler).setOnClickListener(
				new LoginSkipClickListener(this));

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		refreshLoginTip();
	}

	/**
	 * 根据当前状态显示登陆提示
	 */
	public void refreshLoginTip() {

		// The single-magazine hint wins over the bonus hint. If neither applies, the text is left
		// unchanged.
		if (AppUtils.isSingleType() && AppPrefs.classContext != null) {
			errorText.setTextColor(getResources().getColor(R.color.bg_gray));
			errorText.setVisibility(View.VISIBLE);
			errorText.setGravity(Gravity.LEFT);
			String mg = AppPrefs.classContext.getMagazinename();
			errorText.setText(String.format(
					getString(R.string.login_success_get_magzine), mg));

		} else if (AppPrefs.bonusStatus == 1) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(getString(R.string.login_success_bonus));
			// The bonus case opens the password tab at index 1.
			tabIndicator.setViewPager(viewPager, 1);
		}

	}

	/**
	 * 登录: PwdLoginClickListener and CodeLoginFragment hand in the filled request.
	 */
	public void login(UserLogin login) {
		showLoading(getString(R.string.info_message_login_ing));
		BusinessApi.getInstance().loginByMobile(JsonUtil.toJsonObject(login).toString(),
				new LoginCallback(this));
	}

	/**
	 * 用户角色: the server trolley is fetched and merged with the local one next.
	 */
	@Override
	public void onResponse(UserRoleResponseModel response) {
		// The role result itself is not read here.
		TrollyManager.getInstance().fetchItems(new LoginTrolleyCallback(this));
	}

	@Override
	public void onFailure(String errorMessage) {
		// A role failure is treated like success: the trolley is still fetched.
		TrollyManager.getInstance().fetchItems(new LoginTrolleyCallback(this));
	}

	/**
	 * 登录完成: home when asked by forward_home, else back to the caller.
	 */
	public void onLoginComplete() {
		hideLoading();
		EventBus.getDefault().post(new LoginEvent(true));
		// forwardHome is inherited. When it is set, the main page opens before this one finishes.
		if (forwardHome) {
			navigateToMain();
		}
		finish();
	}

	public class LoginPagerAdapter extends FragmentPagerAdapter {

		public LoginPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			// Positions other than 0 and 1 return null; getCount keeps the pager from asking for
			// them.
			Fragment fragment = null;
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
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged.
			return POSITION_NONE;
		}
	}
}
