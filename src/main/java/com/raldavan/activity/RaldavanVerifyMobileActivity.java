/*
 * Confirms a phone number with a code requested from the server. On create it reads the number and
 * userbehaviour from the extras, requests a code for the reason that userbehaviour maps to, and
 * starts a 60-second timer. The first answer puts the returned value in serverCode, and a code
 * typed by the user must hash to it. On a match, userbehaviour 8 binds the number through a second
 * request; any other value passes number, hash and code on to RaldavanSetPasswordActivity.
 * callbackState tells the code answer from later answers.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.config.AppConfig2;
import com.raldavan.manager.RequestManager;
import com.raldavan.manager.listener.ActivityHost;
import com.raldavan.base.BaseActivity;
import com.raldavan.util.Md5Util;
import com.raldavan.util.Prefs;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RaldavanVerifyMobileActivity extends BaseActivity implements
		View.OnClickListener, ActivityHost {

	private LinearLayout titleBar;
	private Button backButton;
	private TextView titleText;

	private LinearLayout errorContainer;
	private TextView errorText;
	private EditText mobileEdit;
	TextView countdownText;
	TextView retryText;
	private Button nextStepButton;

	private TextView showNumberText;

	private String registerMobile = null;

	private int userBehaviour = 0;
	/**
	 * This is 0 while waiting for the code answer and becomes 1 on the first answer;
	 * sendVerifyCode resets it to 0, so the answer to a retry is again read as a code.
	 */
	private int callbackState = 0;

	public static final String TAG = RaldavanVerifyMobileActivity.class.getName();

	/**
	 * Null until a status-1 answer arrives; equals(null) is false, so pressing next before then
	 * always shows the error.
	 */
	private String serverCode;
	private String userHash;

	/**
	 * RetryCountDownTimer is given 60000 ms in all with a tick interval of 1000 ms.
	 */
	private CountDownTimer countDownTimer = new RetryCountDownTimer(this,
			60000L, 1000L);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getHelper().register(this);
		setContentView(R.layout.activity_verify_mobile);
		initViews();
		startVerification();
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * Back always reopens RaldavanRegisterActivity with the same userbehaviour and then finishes
	 * this page.
	 */
	@Override
	public void onBackPressed() {
		Bundle bundle = new Bundle();
		bundle.putInt("userbehaviour", userBehaviour);
		openPage(RaldavanRegisterActivity.class, bundle);
		finish();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getPageId() {
		return 125;
	}

	public void initViews() {

		titleBar = (LinearLayout) this
				.findViewById(R.id.verify_mobile_title);
		backButton = (Button) titleBar.findViewById(R.id.base_btn_back);
		titleText = (TextView) titleBar.findViewById(R.id.base_tv_title);

		errorContainer = (LinearLayout) this
				.findViewById(R.id.verify_mobile_error_content_linear);
		errorText = (TextView) this
				.findViewById(R.id.verify_mobile_error_content);
		mobileEdit = (EditText) this
				.findViewById(R.id.verify_mobile_et_mobile);
		countdownText = (TextView) this
				.findViewById(R.id.verify_mobile_tv_countdown);
		retryText = (TextView) this
				.findViewById(R.id.verify_mobile_retry);
		nextStepButton = (Button) this
				.findViewById(R.id.verify_mobile_next_step);

		showNumberText = (TextView) this
				.findViewById(R.id.verify_mobile_tv_show_number);

		// The extras are required here: without them getExtras returns null and these reads throw.
		Bundle bundle = this.getIntent().getExtras();
		registerMobile = bundle.getString("registerMobile");
		userBehaviour = bundle.getInt("userbehaviour");

		showNumberText.setText(registerMobile);
		titleText.setText(getString(R.string.verify_mobile_number));

		// The page starts in countdown state; the retry click swaps these two views back the same
		// way.
		countdownText.setVisibility(View.VISIBLE);
		retryText.setVisibility(View.GONE);

		backButton.setOnClickListener(this);
		nextStepButton.setOnClickListener(this);
		retryText.setOnClickListener(this);
	}

	public void startVerification() {
		RequestManager.getInstance().setVerifyCodeListener(this);

		String reason = null;
		// 2 sends "register", 32 sends "reset" and 8 sends "bundle"; any other value leaves reason
		// null, and JSONObject.put with a null value drops the key.
		if (userBehaviour == 2) {
			reason = "register";
		} else if (userBehaviour == 32) {
			reason = "reset";
		} else if (userBehaviour == 8) {
			reason = "bundle";
		}
		sendVerifyCode(reason);
	}

	private void sendVerifyCode(String reason) {
		callbackState = 0;
		// The hash is recomputed on each send from the number and the current challenge code, and
		// it is kept for the bind and set-password steps.
		userHash = AppConfig2.hashHelper.userhash(registerMobile,
				AppConfig2.getChallengeCode());
		JSONObject content = new JSONObject();
		try {
			content.put("phonenum", registerMobile);
			content.put("userhash", userHash);
			content.put("reason", reason);
			content.put("device", AppConfig2.getDeviceInfo(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestManager.getInstance().requestVerifyCode(
				"{idsServer}/register/verifycode".replace("{idsServer}",
						AppConfig2.getIdsServer()), content);

		countDownTimer.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A retry repeats the same reason mapping, and through sendVerifyCode it resets
		// callbackState and starts the timer again.
		case R.id.verify_mobile_retry: {
			String reason = null;
			if (userBehaviour == 2) {
				reason = "register";
			} else if (userBehaviour == 32) {
				reason = "reset";
			} else if (userBehaviour == 8) {
				reason = "bundle";
			}
			sendVerifyCode(reason);
			retryText.setVisibility(View.GONE);
			countdownText.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.verify_mobile_next_step:
			String inputCode = mobileEdit.getText().toString();
			// The typed code is prefixed with a fixed string and hashed; only the computed value
			// is lowercased, so serverCode has to arrive in lowercase to match.
			String verifycode = Md5Util.md5("Raldavan" + inputCode);

			if (verifycode.toLowerCase().equals(this.serverCode)) {
				// The bind request carries serverCode rather than the typed text, and the user id
				// from Prefs with a default of "".
				if (userBehaviour == 8) {
					// 绑定手机
					JSONObject content = new JSONObject();
					try {
						content.put("phonenum", registerMobile);
						content.put("userhash", userHash);
						content.put("verifycode", serverCode);
						content.put("userid",
								Prefs.get("userid", ""));
						content.put("device", AppConfig2.getDeviceInfo(this));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					RequestManager.getInstance().setBindMobileListener(this);
					RequestManager.getInstance().bindMobile(
							"{idsServer}/register/mobile".replace(
									"{idsServer}", AppConfig2.getIdsServer()), content);
				} else {

					// Every other behaviour hands number, hash and server code to the set-password
					// page and closes this one.
					Bundle bundle = new Bundle();
					bundle.putInt("userbehaviour", userBehaviour);
					bundle.putString("registerMobile", this.registerMobile);
					bundle.putString("registerUserHash", this.userHash);
					bundle.putString("verifycode", this.serverCode);
					openPage(RaldavanSetPasswordActivity.class, bundle);
					finish();

				}
			} else {
				errorContainer.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.verify_mobile_error));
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
	public void onRequestResult(int statusInt, Object result) {

		// For the first answer after a send, -1 shows the network error and 1 stores the returned
		// code and saves the number as userName. Any other status is returned to the caller as
		// RESULT_OK with its message, and DelayedSuccessFinish is posted 200 ms later. result is
		// read for every status except -1, so it must be non-null then.
		if (callbackState == 0) {
			callbackState = 1;
			if (-1 == statusInt) {
				errorContainer.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.net_error));
			} else if (1 == statusInt) {
				serverCode = result.toString();
				// 保存手机号码，在用户登录时使用
				Prefs.put("userName", this.registerMobile);
			} else {
				Intent intent = new Intent();
				intent.putExtra("verifystatus", statusInt);
				intent.putExtra("verifymessage", result.toString());
				this.setResult(RESULT_OK, intent);

				new Handler().postDelayed(new DelayedSuccessFinish(this), 200L);
			}
		} else if (callbackState == 1) {
			// Later answers come from the bind request. Status 1 saves the number as both phonenum
			// and userName and opens the login page. -1 shows the network error and keeps the page
			// open. Other statuses go to the caller as above, with DelayedFailureFinish.
			if (1 == statusInt) {
				showToast(getString(R.string.bundle_mobile_success));
				Prefs.put("phonenum", this.registerMobile);
				// 保存手机号码，在用户登录时使用
				Prefs.put("userName", this.registerMobile);
				openPage(RaldavanLoginActivity.class);
				finish();
			} else {
				if (-1 == statusInt) {
					errorContainer.setVisibility(View.VISIBLE);
					errorText.setText(getString(R.string.net_error));
				} else {
					Intent intent = new Intent();
					intent.putExtra("verifystatus", statusInt);
					intent.putExtra("verifymessage", result.toString());
					this.setResult(RESULT_OK, intent);

					new Handler()
							.postDelayed(new DelayedFailureFinish(this), 200L);
				}
			}
		}
	}
}
