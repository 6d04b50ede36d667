/*
 * Phone-binding form that inflates its layout into itself and wires both buttons to one shared
 * click listener. It sends two requests through the shared RequestManager: one asks for a
 * verification code, the other submits that code along with the stored user id. Success is handed
 * on through OnSuccessCallBack. The handler, runnable and 60-second counter are kept for a
 * countdown run by helper classes that are built with this view.
 */
package com.raldavan.components;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldavan.R;
import com.raldavan.api.RequestManager;
import com.raldavan.config.AppConfig2;
import com.raldavan.util.Prefs;
import com.raldavan.widget.MyEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneView extends LinearLayout {

	MyEditText phoneInput;

	EditText verifyCodeInput;

	Button getCodeButton;

	int countdownSeconds = 60;

	OnSuccessCallBack successCallback;

	Handler handler = new BindPhoneCountdownHandler(this);

	Runnable countdownRunnable = new BindPhoneCountdownRunnable(this);

	public BindPhoneView(Context context) {
		super(context);
		initView();
	}

	public BindPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BindPhoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Inflating with this view as root and attach set to true adds the layout's children directly
	 * to this view, so the lookups in bindViews search them.
	 */
	private void initView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_view_bindphone, this, true);
		bindViews();
	}

	/**
	 * Field initializers run after super() and before the constructor body, so this null is set
	 * before initView assigns the inflated root and does not overwrite it.
	 */
	private View rootView = null;

	private View getView() {
		return rootView;
	}

	private void bindViews() {
		phoneInput = (MyEditText) getView().findViewById(R.id.phoneInputEt);
		verifyCodeInput = (EditText) getView().findViewById(R.id.verify_code_et);
		getCodeButton = (Button) getView().findViewById(R.id.getCodeBtn);
		getCodeButton.setOnClickListener(clickListener);

		this.getView().findViewById(R.id.bindPhoneBtn).setOnClickListener(clickListener);
	}

	/**
	 * Like the other field initializers, this runs before any constructor body calls bindViews, so
	 * neither button gets a null listener.
	 */
	private OnClickListener clickListener = new BindPhoneClickListener(this);

	final void requestVerifyCode(final String phoneNum) {
		// The phone number is hashed with the configured key, and the server address replaces the
		// {idsServer} placeholder in the endpoint.
		String userhash = AppConfig2.UserHashUtil.userhash(phoneNum, AppConfig2.getHashKey());
		JSONObject parmas = new JSONObject();
		try {
			parmas.put("phonenum", phoneNum);
			parmas.put("userhash", userhash);
			parmas.put("reason", "reset");
			parmas.put("device", AppConfig2.getDeviceInfo(getContext()));
		} catch (JSONException e) {
			// A JSON failure is only printed; the request is still sent with whatever fields were
			// already put.
			e.printStackTrace();
		}
		// 获取验证码
		RequestManager.getInstance().postVerifyCode(
				"{idsServer}/register/verifycode".replace("{idsServer}", AppConfig2.getIdsServer()), parmas);
	}

	final void requestBind(final String phoneNum, final String verityCode) {
		String userhash = AppConfig2.UserHashUtil.userhash(phoneNum, AppConfig2.getHashKey());
		final JSONObject parmas = new JSONObject();
		try {
			parmas.put("phonenum", phoneNum);
			parmas.put("userhash", userhash);
			parmas.put("verifycode", verityCode);
			// Falls back to an empty string when no user id is stored.
			parmas.put("userid", Prefs.getString("userid", ""));
			parmas.put("device", AppConfig2.getDeviceInfo(getContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 注册
		RequestManager.getInstance().setMobileRegisterCallback(new BindPhoneRegisterCallback(this));
		// The register callback is installed on the shared RequestManager before this request is
		// posted.
		RequestManager.getInstance().postMobileRegister(
				"{idsServer}/register/mobile".replace("{idsServer}", AppConfig2.getIdsServer()), parmas);
	}

	public interface OnSuccessCallBack {
		void onSuccess(String phoneNum);
	}

	public void setOnSuccessCallBack(OnSuccessCallBack callback) {
		// Replaces any earlier callback; the field stays null until this is called.
		successCallback = callback;
	}

}
