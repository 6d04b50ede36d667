/*
 * Lets the user choose a password after phone verification, then registers the account or resets
 * the password depending on the userbehaviour extra (2 or 32). The phone number, user hash and
 * verify code arrive as intent extras and are sent with the password to the ids server through
 * RequestManager. registerEvents sets this activity as both the register and the password
 * listener, and onRegisterResult handles the outcome for either behaviour, opening the login
 * screen with the phone number and password on success. Back returns to the verify-mobile screen
 * with the behaviour and phone number.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppPreferences;
import com.raldavan.manager.RequestManager;
import com.raldavan.manager.listener.ActivityHost;
import com.raldavan.util.EventLogger;
import com.raldavan.util.StringUtil;
import com.raldavan.widget.MyEditText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RaldavanSetPasswordActivity extends BaseActivity implements
		View.OnClickListener, ActivityHost {

	public final static String TAG = RaldavanSetPasswordActivity.class.getName();

	private LinearLayout titleBar, errorContainer;
	/* 返回按钮 */
	private Button backButton;
	private TextView titleText, errorText;

	private MyEditText passwordEdit, confirmEdit;
	private TextView phoneText;

	/**
	 * Intent extras read in initView and sent unchanged in the request.
	 */
	private String mobile = null;
	private String userHash = null;
	private String verifyCode = null;

	/**
	 * Kept after a valid submit so onRegisterResult can pass it to the login screen.
	 */
	private String password = null;

	private Button finishButton;

	/**
	 * 2 means registration and 32 means password reset; any other value, including getInt's
	 * default of 0 when the extra is missing, makes a submit do nothing after validation.
	 */
	private int userBehaviour = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册接收网络请求消息
		getRequestDispatcher().register(this);
		setContentView(R.layout.activity_set_password);
		initView();
		registerEvents();
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getRequestType() {
		return 124;
	}

	@Override
	public void onBackPressed() {
		// Hands the behaviour and number back to the verify screen and closes this one, rather
		// than popping back through the stack.
		Bundle b = new Bundle();
		b.putInt("userbehaviour", userBehaviour);
		b.putString("registerMobile", mobile);

		openActivity(RaldavanVerifyMobileActivity.class, b);
		finish();
	}

	public void initView() {
		titleBar = (LinearLayout) findViewById(R.id.set_password_title);
		backButton = (Button) titleBar.findViewById(R.id.base_btn_back);
		titleText = (TextView) titleBar.findViewById(R.id.base_tv_title);
		errorContainer = (LinearLayout) findViewById(R.id.set_password_error_content_linear);
		errorText = (TextView) findViewById(R.id.set_password_error_content);
		passwordEdit = (MyEditText) findViewById(R.id.set_password_et_pwd);
		confirmEdit = (MyEditText) findViewById(R.id.set_password_confirm_et_pwd);
		finishButton = (Button) findViewById(R.id.set_password_btn_accomplish);

		phoneText = (TextView) findViewById(R.id.set_password_tv_show_number);

		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with them.
		Bundle bundleA = this.getIntent().getExtras();
		userBehaviour = bundleA.getInt("userbehaviour");

		Bundle bundleB = this.getIntent().getExtras();
		mobile = bundleB.getString("registerMobile");

		Bundle bundleC = this.getIntent().getExtras();
		userHash = bundleC.getString("registerUserHash");

		Bundle bundleD = this.getIntent().getExtras();
		verifyCode = bundleD.getString("verifycode");

		titleText.setText(getString(R.string.set_password));
		phoneText.setText(mobile);
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);

	}

	public void registerEvents() {
		RequestManager.getInstance().setRegisterListener(this);
		RequestManager.getInstance().setPasswordListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.set_password_btn_accomplish:
			String tmpPassword = passwordEdit.getText().toString().trim();
			String tmpConfirmPwd = confirmEdit.getText().toString().trim();

			// Both fields are trimmed first, so whitespace-only input counts as empty and
			// surrounding spaces never become part of the password.
			if (StringUtil.isEmpty(tmpPassword)
					|| StringUtil.isEmpty(tmpConfirmPwd)) {
				errorContainer.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.set_password_notice_null));
				return;
			}

			if (!tmpPassword.equals(tmpConfirmPwd)) {
				errorContainer.setVisibility(View.VISIBLE);
				errorText
						.setText(getString(R.string.set_password_different));

				return;
			}

			password = tmpPassword;

			// Registration and reset send the same fields, except that reset adds reason=reset and
			// posts to the password endpoint.
			if (userBehaviour == 2) {

				JSONObject json = new JSONObject();
				try {
					json.put("phonenum", mobile);
					json.put("userhash", userHash);
					json.put("password", tmpPassword);

					json.put("verifycode", verifyCode);
					json.put("device", AppPreferences.getDevice(this));

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 注册请求
				RequestManager.getInstance().register(
						"{idsServer}/register/mobile".replace("{idsServer}",
								AppPreferences.getIdsServer()), json);
			} else if (userBehaviour == 32) {
				JSONObject json = new JSONObject();
				try {
					json.put("reason", "reset");
					json.put("phonenum", mobile);
					json.put("userhash", userHash);
					json.put("password", tmpPassword);
					json.put("verifycode", verifyCode);
					json.put("device", AppPreferences.getDevice(this));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				RequestManager.getInstance().resetPassword(
						"{idsServer}/register/password".replace("{idsServer}",
								AppPreferences.getIdsServer()), json);
			}

			break;
		case R.id.base_btn_back:
			onBackPressed();
			break;

		default:
			break;
		}

	}

	@Override
	public void onRegisterResult(int type, Object obj) {
		// Only a registration success logs the regdone events. For both behaviours, type 1 opens
		// login with the number and new password, type 0 shows obj's text as the error, and any
		// other type shows the network error.
		switch (userBehaviour) {
		case 2:
			if (1 == type) {
				showToast(getString(R.string.register_success));

				Bundle bundle = new Bundle();
				bundle.putString("username", mobile);
				bundle.putString("userpassword", password);

				openActivity(RaldavanLoginActivity.class, bundle);
				EventLogger.onEvent(123, "regdone", "");
				MobclickAgent.onEvent(this, "regdone");

				finish();
			} else if (type == 0) {
				errorContainer.setVisibility(View.VISIBLE);
				errorText.setText(obj.toString());
			} else {
				errorContainer.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.net_error));
			}
			break;
		case 32:
			if (1 == type) {
				showToast(getString(R.string.find_pwd_success));

				Bundle bundle = new Bundle();
				bundle.putString("username", mobile);
				bundle.putString("userpassword", password);

				openActivity(RaldavanLoginActivity.class, bundle);
				finish();
			} else if (type == 0) {
				errorContainer.setVisibility(View.VISIBLE);
				errorText.setText(obj.toString());
			} else {
				errorContainer.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.net_error));
			}

			break;

		default:
			break;
		}
	}
}
