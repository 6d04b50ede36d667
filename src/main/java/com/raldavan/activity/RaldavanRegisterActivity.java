/*
 * Drives one phone-number form for registration (userBehaviour 2), password reset (32) and
 * rebinding a phone number (8), chosen by the "userbehaviour" extra that initViews reads. onCreate
 * builds the views, then initData makes this activity RequestManager's host and asks for the login
 * status, closing the screen if the user is already logged in. onClick checks the mobile, code and
 * password in a fixed order and shows the first failure in the shared error box. Only then does it
 * send a verify-code, register or reset request. A 60-second timer locks the get-code link after
 * each send.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppConfig2;
import com.raldavan.config.ScreenUtils;
import com.raldavan.model.beans.serversent.UserRegist;
import com.raldavan.model.beans.serversent.UserVertiCode;
import com.raldavan.net.RequestManager;
import com.raldavan.net.callback.ActivityHost;
import com.raldavan.util.EventLogger;
import com.raldavan.util.JsonUtil;
import com.raldavan.util.Md5Util;
import com.raldavan.util.PhoneValidator;
import com.raldavan.util.Prefs;
import com.raldavan.widget.MyEditText;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RaldavanRegisterActivity extends BaseActivity implements View.OnClickListener, ActivityHost {
	public static final String className = RaldavanRegisterActivity.class.getName();

	private LinearLayout titleLayout;// 标题栏
	private Button backButton;//返回
	private TextView titleText;// 标题
	private LinearLayout errorLayout;// 错误信息框
	private TextView errorText;// 错误提示信息
	TextView getCodeText;// 获取验证码
	private TextView loginText;// 登录
	private ImageView showPwdIcon;// 眼睛

	private MyEditText mobileInput;// 手机号码
	private EditText codeInput;// 验证码
	private EditText pwdInput;// 密码
	private Button nextStepButton;// 下一步
	private TextView attentionText;// 注册协议

	/**
	 * Stays -1 until initViews reads the extra. Values other than 2, 8 and 32 skip every branch
	 * there, keep the layout's default texts, and make next step do nothing after validation.
	 */
	private int userBehaviour = -1;// 用户行为：注册、修改手机号等
	private String userName = "";// 旧的手机号码
	private int actionType = 1;// 动作：获取验证码、验证验证码

	private boolean loginRedirect = false;//登录成功后跳转到主页

	/**
	 * Runs 60 s in 1 s steps, and each tick shows whole seconds left: 59500 ms left shows 59. The
	 * callbacks read getCodeText, so the timer may only start after initViews has assigned that
	 * field.
	 */
	private CountDownTimer codeTimer = new CountDownTimer(60 * 1000, 1 * 1000) {

		@Override
		public void onFinish() {
			getCodeText.setEnabled(true);
			getCodeText.setText(getString(R.string.register_mobile_sendcode));
			getCodeText.setTextColor(getResources().getColor(R.color.register));
		};

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeText.setEnabled(false);
			getCodeText.setTextColor(getResources().getColor(R.color.txt_gray2));
			getCodeText.setText(getString(R.string.register_mobile_sendcode_second, millisUntilFinished / 1000));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the app manager before the layout is set.
		getAppManager().addActivity(this);
		setContentView(R.layout.activity_register);
		// The launching intent must carry an extras bundle, because initViews calls getInt and
		// getString on it directly.
		initViews();
		initData();

		// 统计应用启动
		PushAgent.getInstance(this).onAppStart();

		// The flag is read after initViews and initData have run, so neither of them can see it.
		loginRedirect = getIntent().getBooleanExtra("login_redirect", false);
	}

	@Override
	public void onBackPressed() {
		// Finishes directly rather than using the default back handling.
		finish();
	}

	@Override
	public Activity getHostActivity() {
		return this;
	}

	@Override
	public int getEventCategory() {
		// RequestManager reads this category for the host: 123 while registering, 124 for every
		// other behaviour, including reset.
		return 2 == userBehaviour ? 123 : 124;
	}

	public void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.register_title);
		backButton = (Button) titleLayout.findViewById(R.id.base_btn_back);
		titleText = (TextView) titleLayout.findViewById(R.id.base_tv_title);
		errorLayout = (LinearLayout) findViewById(R.id.register_error_content_linear);
		errorText = (TextView) findViewById(R.id.register_error_content);

		mobileInput = (MyEditText) findViewById(R.id.register_et_mobile);

		nextStepButton = (Button) findViewById(R.id.register_next_step);

		attentionText = (TextView) findViewById(R.id.register_tv_attention);
		attentionText.setOnClickListener(this);

		codeInput = (EditText) findViewById(R.id.register_et_code);
		pwdInput = (EditText) findViewById(R.id.register_et_pwd);
		getCodeText = (TextView) findViewById(R.id.getCodeTview);
		getCodeText.setOnClickListener(this);
		showPwdIcon = (ImageView) findViewById(R.id.showPwdIview);
		showPwdIcon.setOnClickListener(this);
		loginText = (TextView) findViewById(R.id.register_tv_login);

		userBehaviour = getIntent().getExtras().getInt("userbehaviour");

		if (8 == userBehaviour) {// 修改绑定手机号
			// Falls back to the saved "userName" preference when the extra is missing or empty.
			userName = getIntent().getExtras().getString("userName");

			if (TextUtils.isEmpty(userName)) {
				userName = Prefs.getString("userName", "");
			}
			titleText.setText(getString(R.string.fix_mobile));
			attentionText.setVisibility(View.GONE);
			// The notice puts userName into the template with String.format and renders the result
			// as HTML.
			if (TextUtils.isEmpty(Prefs.getString("phonenum", ""))) {// 未保存手机号时显示提示
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setTextColor(getResources().getColorStateList(R.color.txt_black));
				errorText.setText(Html.fromHtml(String.format(getString(R.string.fix_mobile_notice), userName)));
			}
		} else if (2 == userBehaviour) {// 注册
			titleText.setText(getString(R.string.register));
			attentionText.setText(Html.fromHtml(getString(R.string.register_attention)));
		} else if (32 == userBehaviour) {// 找回密码
			titleText.setText(getString(R.string.password_find));
			attentionText.setVisibility(View.GONE);
			loginText.setVisibility(View.GONE);
			nextStepButton.setText(getString(R.string.password_action_reset));
		}
		backButton.setOnClickListener(this);
		nextStepButton.setOnClickListener(this);
		// Set for every behaviour, even though behaviour 32 has already hidden this view.
		loginText.setText(Html.fromHtml(getString(R.string.regist_login)));
		loginText.setOnClickListener(this);
	}

	private void sendVerifyCode(String strMobile, String reason) {
		// 请求系统给该手机号发短信
		final String userhash = AppConfig2.hashUtil.userhash(strMobile, AppConfig2.getHashKey());

		UserVertiCode userVertiCode = new UserVertiCode();
		userVertiCode.setUserhash(userhash);
		userVertiCode.setPhonenum(strMobile);
		userVertiCode.setReason(reason);
		// No result handler is passed, and the timer starts right after posting, whether or not
		// the request succeeds.
		RequestManager
		.getInstance()
		.postJson("{idsServer}/register/verifycode".replace("{idsServer}", AppConfig2.getIdsServer()),
				JsonUtil.toJson(userVertiCode));
		codeTimer.start();
	}

	public void initData() {
		// Must come before any request, so that responses reach this activity as host.
		RequestManager.getInstance().setHost(this);// 注册回调
		RequestManager.getInstance().fetchLoginStatus(new UpdateLoginStatusHandler() {

			@Override
			protected void onStartNetwork() {
			}

			@Override
			protected void onSuccessNetwork() {
				// The screen finishes only when the success flag is set, the result is non-empty
				// and its JSON "status" equals "loggedIn". Malformed JSON is printed and the
				// screen stays open.
				boolean isSuccess = mApplication.isSuccess();
				try {
					if (isSuccess && !TextUtils.isEmpty(mApplication.getResult())
							&& TextUtils.equals(new JSONObject(mApplication.getResult()).optString("status"), "loggedIn")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			protected void onFailureNetwork() {
			}
		});
	}

	/**
	 * cancel does not fire onFinish, so it is called by hand to re-enable and relabel the link at
	 * once.
	 */
	final void resetTimer() {
		codeTimer.cancel();
		codeTimer.onFinish();
	}

	final void showError(String info) {
		errorLayout.setVisibility(View.VISIBLE);
		errorText.setText(info);
	}

	private void hideError() {
		// INVISIBLE keeps the box's space in the layout, unlike the GONE used after a successful
		// reset.
		errorLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		Editable mobile;
		switch (v.getId()) {
		case R.id.register_tv_attention: {
			Bundle bundle = new Bundle();
			// Opens the about screen with behaviour 1024.
			bundle.putInt("userbehaviour", 1024);
			openActivity(RaldavanAboutActivity.class, bundle);
			break;
		}
		case R.id.register_tv_login: {// 直接跳转到登录界面
			Intent intent = new Intent(this, RaldavanLoginActivity_.class);
			// REORDER_TO_FRONT brings an existing login instance in the task to the front instead
			// of stacking a new one. This screen then finishes.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.register_next_step:
		case R.id.base_btn_back: {
			// Next step and back share this case, and the view identity check splits them.
			if (v == backButton) {
				onBackPressed();
			} else {
				// 判断手机号码是否合法
				mobile = mobileInput.getText();
				// Checks run in order: empty mobile, invalid mobile, empty code, empty password.
				// The first failure shows its message and stops. For example, a valid mobile with
				// an empty code shows the code field's hint.
				if (TextUtils.isEmpty(mobile)) {
					showError(mobileInput.getHint().toString());
				} else if (!PhoneValidator.isMobile(mobile.toString())) {
					showError(getString(R.string.register_mobile_error));
				} else {// 去验证
					Editable code = codeInput.getText();
					if (TextUtils.isEmpty(code)) {
						showError(codeInput.getHint().toString());
					} else {
						// 密码是必须字段
						Editable pwd = pwdInput.getText();
						if (TextUtils.isEmpty(pwd)) {
							showError(pwdInput.getHint().toString());
						} else {
							hideError();

							// 去注册或者找回密码
							switch (userBehaviour) {
							case 2:
								// 直接注册
								registerUser(mobile.toString(), pwd.toString(), code.toString());
								break;
							case 32:
								resetPassword(mobile.toString(), pwd.toString(), code.toString());
								break;
							default:
							}
						}
					}
				}
			}
			break;
		}
		case R.id.showPwdIview: {// 显示密码
			EditText passwordInputET = pwdInput;
			// The tag holds the toggle state: null means the password is hidden. A null
			// transformation method shows plain text.
			if (v.getTag() == null) {// 显示密码
				passwordInputET.setTransformationMethod(null);
				v.setTag(v.getId());
			} else {// 隐藏密码
				passwordInputET.setTransformationMethod(new PasswordTransformationMethod());
				v.setTag(null);
			}
			// Moves the cursor back to the end of the text after toggling.
			if (passwordInputET.length() > 0) {
				passwordInputET.setSelection(passwordInputET.length());
			}
			break;
		}
		case R.id.getCodeTview: {
			mobile = mobileInput.getText();
			if (TextUtils.isEmpty(mobile)) {
				showError(mobileInput.getHint().toString());
			} else if (!PhoneValidator.isMobile(mobile.toString())) {
				showError(getString(R.string.register_mobile_error));
			} else {
				hideError();
				// Behaviour 8 and unknown values keep the empty reason and still request a code.
				// Both logged events use category 123.
				String reason = "";
				if (2 == userBehaviour) {// 注册(获取注册验证码)
					reason = "register";
					/** 统计日志：注册获取验证码 **/
					EventLogger.log(123, "sendsms_reg");
				} else if (32 == userBehaviour) {// 找回密码获取验证码
					reason = "reset";
					/** 统计日志：重置密码获取验证码 **/
					EventLogger.log(123, "sendsms_pwd");
				}

				// 获取验证码
				sendVerifyCode(mobile.toString(), reason);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 找回密码
	 */
	private void resetPassword(String phonenum, String newPassword, String verifyCode) {
		// The typed code is sent as the MD5 of a fixed prefix joined to it. The new password is
		// sent as typed, with an empty old password.
		String verifyCode2 = Md5Util.md5("Brightleaf" + verifyCode);
		showLoading(getString(R.string.loading_info_reset_pwd));
		JSONObject object = new JSONObject();
		try {
			String userhash = AppConfig2.hashUtil.userhash(phonenum, AppConfig2.getHashKey());
			object.put("reason", "reset");
			object.put("phonenum", phonenum);
			object.put("userhash", userhash);
			object.put("verifycode", verifyCode2);
			object.put("password", newPassword);
			object.put("oldpassword", "");
			object.put("device", AppConfig2.getDeviceInfo(ScreenUtils.screenInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestManager.getInstance().resetPassword(object, new UpdateLoginStatusHandler() {
			@Override
			protected void onStartNetwork() {
			}

			@Override
			protected void onSuccessNetwork() {
				boolean isSuccess = mApplication.isSuccess();
				if (isSuccess) {
					// On success only the error box is hidden and the screen stays open. On
					// failure the server's error string is shown.
					errorLayout.setVisibility(View.GONE);
				} else {
					showError(mApplication.getErrorString());
				}
			}

			@Override
			protected void onFailureNetwork() {
			}
		});
	}

	/**
	 * 注册
	 */
	private void registerUser(String userName, String password, String vertifyCode) {
		// Uses the same code digest as resetPassword, so both requests send the code in one
		// format.
		String verifycode2 = Md5Util.md5("Brightleaf" + vertifyCode);
		String userhash = AppConfig2.hashUtil.userhash(userName, AppConfig2.getHashKey());// 计算userhash

		// 提交注册信息
		UserRegist userRegist = new UserRegist();
		userRegist.setPhonenum(userName);
		userRegist.setUserhash(userhash);
		userRegist.setVerifycode(verifycode2);
		userRegist.setPassword(password);
		// A new registration sends user id 0.
		userRegist.setUserid(0);
		RequestManager.getInstance().register(JsonUtil.toJson(userRegist), new UpdateLoginStatusHandler() {
			@Override
			protected void onStartNetwork() {
			}

			@Override
			protected void onSuccessNetwork() {
				boolean isSuccess = mApplication.isSuccess();
				if (isSuccess) {
					// On success a toast is shown and the screen closes. On failure the error
					// stays on screen for another try.
					showToast(getResources().getString(R.string.register_success));
					finish();
				} else {
					showError(mApplication.getErrorString());
				}
			}

			@Override
			protected void onFailureNetwork() {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Assumes a non-null data intent carries extras. A message is shown and the mobile
			// field cleared only when status is not 1 and the result is RESULT_OK.
			if (data.getExtras().containsKey("verifystatus")) {// 验证后的结果
				int verifystatus = data.getExtras().getInt("verifystatus");
				if (verifystatus != 1) {
					if (resultCode == RESULT_OK) {
						String verifymessage = data.getExtras().getString("verifymessage");
						errorLayout.setVisibility(View.VISIBLE);
						errorText.setText(verifymessage);
						mobileInput.setText("");
					}
				}
			}
		}

	}

	@Override
	public void onResult(int type, Object obj) {
		// Any type other than 1 shows obj as a toast, so obj must be non-null in that case.
		if (type != 1) {// 异常
			showToast(obj.toString());
		}
	}

}
