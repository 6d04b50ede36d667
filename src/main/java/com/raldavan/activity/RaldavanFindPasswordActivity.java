/*
 * Checks the typed mobile number when the next-step button is pressed. An empty or invalid entry
 * shows a message in the error container. A valid one hides that container, opens
 * RaldavanRegisterActivity with a "userbehaviour" value of 32 and closes this screen. The back
 * button in the title bar only finishes the activity.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.utils.PhoneValidator;
import com.umeng.message.PushAgent;

/**
 * Single-step screen: it checks a mobile number and then passes the user on to
 * RaldavanRegisterActivity.
 */
public class RaldavanFindPasswordActivity extends BaseActivity implements View.OnClickListener{

	public  static final String className = RaldavanFindPasswordActivity.class.getName();
	
	private LinearLayout titleLayout;
	private Button backButton;
	private TextView titleText;
	private LinearLayout errorContainer;
	private TextView errorText;
	private EditText usernameInput;
	
	private Button nextStepButton; 
	
	private int step =1 ; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAppManager().addActivity(this);
		setContentView(R.layout.activity_find_password);
		initViews();
		onInitComplete();
		PushAgent.getInstance(this).onAppStart();
	}

	public void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.find_password_title);
		backButton = (Button) titleLayout.findViewById(R.id.base_btn_back);
		titleText = (TextView) titleLayout.findViewById(R.id.base_tv_title);
		errorContainer = (LinearLayout) findViewById(R.id.find_password_error_content_linear);
		errorText = (TextView) findViewById(R.id.find_password_error_content);
		usernameInput = (EditText) findViewById(R.id.set_password_iv_username);
		nextStepButton = (Button) findViewById(R.id.find_pw_next_step);
		
		backButton.setOnClickListener(this);
		titleText.setText(getString(R.string.password_find));
		nextStepButton.setOnClickListener(this);
	}

	public void onInitComplete() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			finish();
			break;
		case R.id.find_pw_next_step:
		{
			// The text is not trimmed, so a field holding only spaces passes the empty check and
			// is left to PhoneValidator to reject.
			String itemInput = usernameInput.getText().toString();
			if (TextUtils.isEmpty(itemInput)) {
				showError("手机号不能为空");
			} else if (!PhoneValidator.isMobileNumber(itemInput)) {
				showError("请输入正确的手机号");
			} else {
				hideError();
				Bundle bundle = new Bundle();
				bundle.putInt("userbehaviour", 32);
				openActivity(RaldavanRegisterActivity.class,bundle);
				// Finishing after openActivity takes this screen off the back stack, so leaving
				// the register screen does not return here.
				finish();
			}
		}
			break;
		}
	}
	
	private void hideError() {
		errorContainer.setVisibility(View.GONE);
	}
	
	/**
	 * Both the container and its message are set here, but hideError only hides the container, so
	 * the old text stays until the next showError call.
	 */
	private void showError(String message) {
		errorContainer.setVisibility(View.VISIBLE);
		errorText.setText(message);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getPageId() {
		return 124;
	}
	
}
