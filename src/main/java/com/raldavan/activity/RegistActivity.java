/*
 * Serves three flows on one screen, chosen by the `EXTRA_MODE` extra: registering, resetting a
 * password and binding a phone number. `initArgs` reads the mode, defaulting to registering, and
 * `setupViews` sets the title, hides fields and sets button text for that mode. All clicks go to
 * one `RegistClickListener`. Each request method sends a model carrying a user hash made from the
 * phone number and the challenge code, using its own callback. A handler and a runnable drive the
 * verification-code countdown, and `stopCountdown` cancels it, including from `onDestroy`.
 */
package com.raldavan.activity;

import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.config.AppPrefs;
import com.raldavan.business.BusinessApi;
import com.raldavan.model.EditUserPwdRequestModel;
import com.raldavan.model.beans.serversent.UserRegist;
import com.raldavan.model.beans.serversent.UserVertiCode;
import com.raldavan.util.HashUtils;

public class RegistActivity extends RaldavanBaseActivity {
	EditText usernameInput;
	EditText passwordInput;
	EditText codeInput;
	private TextView errorView;
	TextView getCodeButton;
	/**
	 * 注册模式
	 */
	public static final int MODE_REGIST = 1;
	/**
	 * 重置密码模式
	 */
	public static final int MODE_RESET = 2;
	/**
	 * 绑定手机号
	 */
	public static final int MODE_BIND = 3;
	public static final String EXTRA_MODE = "regist_mode";
    private static final int DEFAULT_MODE = MODE_REGIST;
	int mode = DEFAULT_MODE;
	/**
	 * Starting value, in seconds, for the verification-code countdown.
	 */
	int countdownSeconds = 60;
    /**
     * The handler and the runnable both hold this activity; `stopCountdown` removes the pending
     * runnable from the handler.
     */
    Handler countdownHandler = new Handler(new VerifyCountdownHandler(this));
    Runnable countdownTask = new VerifyCountdownTask(this);

	
	final void showError(String msg) {
		errorView.setVisibility(View.VISIBLE);
		// The error text stays visible until `hideError` is called.
		errorView.setText(msg);
	}
	

	final void requestVerifyCode(final String phone, String reason) {
		// The user hash comes from the phone number and the current challenge code; `reason` is
		// passed through to the server unchanged.
		String userhash = AppPrefs.hashJni.userhash(phone,AppPrefs.getChallengeCode());
		final UserVertiCode requestModel = new UserVertiCode();
		requestModel.setUserhash(userhash);
		requestModel.setPhonenum(phone);
		requestModel.setReason(reason);

		BusinessApi.getInstance().fetchVerifyCode(
                requestModel.toString(), new VerticodeCallback(this));
	}

	/**
	 * Registration sends user id 0. `bindPhone` sends the same request with the logged-in user's
	 * id and a different callback.
	 */
	final void regist(String number, String password, String verticode) {
		// The verification code is never sent as typed. It goes out as a hash of "Raldavan" plus the
		// code, the same way in regist, bindPhone and resetPassword.
		String code = HashUtils.hash("Raldavan" + verticode);
		String userhash = AppPrefs.hashJni.userhash(number,AppPrefs.getChallengeCode());
		final UserRegist requestModel = new UserRegist();
		requestModel.setPhonenum(number);
		requestModel.setUserhash(userhash);
		requestModel.setVerifycode(code);
		requestModel.setPassword(password);
		requestModel.setUserid(0);
		BusinessApi.getInstance().registerByMobile(
                requestModel.toString(), new RegisterCallback(this));
	}

	/**
	 * Uses the same `registerByMobile` call as `regist`, but with the current user id so the
	 * number is attached to that account.
	 */
	final void bindPhone(String number, String password, String verticode) {
		String code = HashUtils.hash("Raldavan" + verticode);
		String userhash = AppPrefs.hashJni.userhash(number,AppPrefs.getChallengeCode());
		final UserRegist requestModel = new UserRegist();
		requestModel.setPhonenum(number);
		requestModel.setUserhash(userhash);
		requestModel.setVerifycode(code);
		requestModel.setPassword(password);
		requestModel.setUserid(AppPrefs.getUserId());
		BusinessApi.getInstance().registerByMobile(
                requestModel.toString(), new RegisterLoginCallback(this));
	}



	/**
	 * 重置用户的密码
	 */
	final void resetPassword(String phone, String password, String code) {
		// A reset sends an empty old password with reason "reset"; the hashed verification code
		// stands in for the old password.
		String encodedCode = HashUtils.hash("Raldavan" + code);
		EditUserPwdRequestModel mEditUserPwdRequestModel = new EditUserPwdRequestModel();
		String userhash = AppPrefs.hashJni.userhash(phone,AppPrefs.getChallengeCode());
		mEditUserPwdRequestModel.setUserhash(userhash);
		mEditUserPwdRequestModel.setOldpassword("");
		mEditUserPwdRequestModel.setPassword(password);
		mEditUserPwdRequestModel.setVerifycode(encodedCode);
		mEditUserPwdRequestModel.setReason("reset");
		mEditUserPwdRequestModel.setPhonenum(phone);
        BusinessApi.getInstance().registerByPassword(mEditUserPwdRequestModel.toString(), new ResetPasswordCallback(this));
	}
	
	final void hideError() {
		// `INVISIBLE` keeps the view's space in the layout, unlike `GONE`.
		errorView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * One listener instance handles the terms, login, submit and get-code views.
	 */
	private View.OnClickListener clickListener=new RegistClickListener(this);

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_regist;
	}

	@Override
	public void findViews() {
		errorView = (TextView) findView(R.id.tv_regist_errorinfo);
		usernameInput = (EditText) findView(R.id.et_usrname);
		passwordInput = (EditText) findView(R.id.et_pwd);
		codeInput = (EditText) findView(R.id.et_verticode);
		getCodeButton=(TextView)findView(R.id.tv_regist_getverticode);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		String title = "";
		// An unknown mode leaves the title empty.
		if (mode == MODE_REGIST) {
			title = getString(R.string.regist_regist_raldavan);
		}
		else if (mode == MODE_RESET) {
			title = getString(R.string.reset_password_hint);
		}
		else if (mode == MODE_BIND) {
			title = getString(R.string.regist_title_bindmobile);
		}

		setTitleText(title);
		
		TextView terms = (TextView) findView(R.id.tv_regist_attention);
		TextView login = (TextView)findView(R.id.tv_regist_login);
		Button button = (Button) findView(R.id.login_btn_login);
		// Only registration shows the terms and login links; the other modes hide them and relabel
		// the main button.
		if (mode == MODE_REGIST) {
			terms.setText(Html.fromHtml(getString(R.string.register_attention)));
			terms.setOnClickListener(clickListener);
			login.setText(Html.fromHtml(getString(R.string.regist_login)));
			login.setOnClickListener(clickListener);
		} else if (mode == MODE_RESET) {
			terms.setVisibility(View.GONE);
			login.setVisibility(View.GONE);
			button.setText(getString(R.string.regist_tip_reset_pwd));
		}
		else if (mode == MODE_BIND) {
			// Bind mode hides the password row, so the password read from `passwordInput` is
			// whatever that hidden field holds.
			findView(R.id.rl_password_container).setVisibility(View.GONE);
			button.setText(getString(R.string.operate_ok));
			terms.setVisibility(View.GONE);
			login.setVisibility(View.GONE);
		}

		button.setOnClickListener(clickListener);
		getCodeButton.setOnClickListener(clickListener);

	}

	@Override
	public void initData() {

	}

	@Override
	public int getPageId() {
		// Page id 124 marks the reset flow, and 123 covers registering and binding.
		return mode == MODE_RESET ? 124 : 123;
	}

	@Override
	public void initArgs() {
		super.initArgs();
		// A missing extra falls back to `MODE_REGIST`.
		mode = getIntent().getIntExtra(EXTRA_MODE, MODE_REGIST);
	}

	public void stopCountdown() {
		// The handler is checked for null before removing the task.
		if (countdownHandler != null) {
			countdownHandler.removeCallbacks(countdownTask);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy so countdownTask is removed from countdownHandler once the
		// screen is gone.
		stopCountdown();
	}
}
