/*
 * A single-field editor that edits either a nickname or an e-mail address, chosen by the
 * "userbehaviour" intent extra (128 or 256). When a value passes its check, Save returns it to the
 * caller with RESULT_OK under the extra "nick" or "email" and finishes. Otherwise the check's
 * message is shown in the error line. Back finishes without setting a result.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.utils.StringUtil;
import com.umeng.message.PushAgent;

public class RaldavanNickActivity extends BaseActivity implements OnClickListener{
	public static final String className = RaldavanNickActivity.class.getName();
	private LinearLayout titleLayout;
	private Button backButton;
	private TextView titleView;
	
	private ImageView iconView;
	private EditText inputEdit;
	private Button saveButton;
	
	private LinearLayout errorLayout = null;
	private TextView errorText = null;
	
	// 128: edit nickname, 256: edit e-mail
	private int mode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivityManager().addActivity(RaldavanNickActivity.this);
		setContentView(R.layout.activity_nick);
		initViews();
		initData();

		PushAgent.getInstance(this).onAppStart();
	}
	
	public void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.nick_title);
		backButton = (Button) titleLayout.findViewById(R.id.base_btn_back);
		titleView = (TextView) titleLayout.findViewById(R.id.base_tv_title);
		
		inputEdit = (EditText) findViewById(R.id.nick_et_mobile);
		saveButton = (Button) findViewById(R.id.nick_btn_save);
		
		iconView = (ImageView) findViewById(R.id.nick_iv_mobile);
		
		errorLayout = (LinearLayout) findViewById(R.id.nick_error_content_linear);
		errorText = (TextView) findViewById(R.id.nick_error_content);

		if (getIntent() != null) {
			// getInt returns 0 when the key is absent, which falls into the mode that does
			// nothing.
			mode = getIntent().getExtras().getInt("userbehaviour");
		
			if (128 == mode) {// 修改昵称
				titleView.setText(getString(R.string.nick));
				inputEdit.setHint(getString(R.string.nick_hint));
				iconView.setBackgroundResource(R.drawable.ic_login_usr);
			} else if (256 == mode) {// 修改邮箱
				titleView.setText(getString(R.string.email));
				inputEdit.setHint(getString(R.string.email_hint));
				iconView.setBackgroundResource(R.drawable.ic_email);
			}
		}
		
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}
	
	public void initData() {
		
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	public int getPageId() {
		// Mode 128 maps to 117, and every other mode, including 0, maps to 120.
		return 128 == mode ? 117 : 120;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			this.finish();
			break;
		case R.id.nick_btn_save:
			if (128 == mode) {
				String nick = inputEdit.getText().toString();
				// A nickname only has to be non-empty; there is no length or character check.
				if (!StringUtil.isEmpty(nick)) {
					Intent intent = new Intent();
					intent.putExtra("nick", nick);
					setResult(RESULT_OK, intent);
					this.finish();
				} else {
					errorLayout.setVisibility(View.VISIBLE);
					errorText.setText(getString(R.string.nick_null));
				}
			} else if (256 == mode) {
				String email = inputEdit.getText().toString();
				// An empty address and a badly formed address both show the same message.
				if (!StringUtil.isEmpty(email)) {
					if (StringUtil.isEmail(email)) {
						Intent intent = new Intent();
						intent.putExtra("email", email);
						setResult(RESULT_OK, intent);
						this.finish();
					} else {
						errorLayout.setVisibility(View.VISIBLE);
						errorText.setText(getString(R.string.email_null));
					}
				} else {
					errorLayout.setVisibility(View.VISIBLE);
					errorText.setText(getString(R.string.email_null));
				}
			}
			break;
		}
	}

}
