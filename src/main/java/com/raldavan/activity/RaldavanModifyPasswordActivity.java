/*
 * Lets the user change their password: onClick checks the form locally, then posts a JSON body to
 * the identity server through the shared RequestManager. Because initPresenter registers this
 * activity as RequestManager's host, the outcome comes back through onResult, which either shows
 * an error line or shows a toast and closes. The checks run in a fixed order: old password empty,
 * old password different from the stored one, new or confirm empty, new and confirm different. The
 * first check that fails shows its message and no request is sent.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppConfig2;
import com.raldavan.manager.RequestManager;
import com.raldavan.manager.listener.ActivityHost;
import com.raldavan.utils.Prefs;
import com.raldavan.utils.StringUtil;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RaldavanModifyPasswordActivity extends BaseActivity implements OnClickListener, ActivityHost {
	public static final String className = RaldavanModifyPasswordActivity.class.getName();
	private LinearLayout titleLayout;
	private Button backButton;
	private TextView titleView;
	
	private LinearLayout errorLayout;
	private TextView errorText;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private Button confirmButton;
	
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivityManager().addActivity(this);
		setContentView(R.layout.activity_modify_password);
		initViews();
		// This registration has to be in place before onClick can post, because RequestManager
		// reports the outcome to its current host through onResult.
		initPresenter();

		PushAgent.getInstance(this).onAppStart();
	}
	
	public void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.modify_password_title);
		backButton = (Button) titleLayout.findViewById(R.id.base_btn_back);
		titleView = (TextView) titleLayout.findViewById(R.id.base_tv_title);
		errorLayout = (LinearLayout) findViewById(R.id.modify_password_error_content_linear);
		errorText = (TextView) findViewById(R.id.modify_password_error_content);
		oldPwdEdit = (EditText) findViewById(R.id.modify_password_et_old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.modify_password_et_new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.modify_password_et_new_pwd_confirm);
		confirmButton = (Button) findViewById(R.id.modify_password_btn_confirm);
		
		titleView.setText(getString(R.string.modify_password));
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	public void initPresenter() {
		RequestManager.getInstance().setActivityHost(this);
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	public int getPageId() {
		return 124;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btn_back:
			this.finish();
			break;
		case R.id.modify_password_btn_confirm:
			oldPassword = oldPwdEdit.getText().toString();
			newPassword = newPwdEdit.getText().toString();
			confirmPassword = confirmPwdEdit.getText().toString();
			
			// The stored password is read under "userpassword" with "" as the default. Since an
			// empty old password is rejected first, having no stored value makes every entered old
			// password fail the comparison.
			String currPassword = Prefs.getString("userpassword", "");
			
			if (StringUtil.isEmpty(oldPassword)) {
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.modify_pwd_null));
			} else {
				if (!currPassword.equals(oldPassword)) {
					errorLayout.setVisibility(View.VISIBLE);
					errorText.setText(getString(R.string.modify_pwd_currentpwd_error));
				} else {
					// A missing new or confirm value gets the same "empty" message as a missing
					// old password.
					if (StringUtil.isEmpty(newPassword) || StringUtil.isEmpty(confirmPassword)) {
						errorLayout.setVisibility(View.VISIBLE);
						errorText.setText(getString(R.string.modify_pwd_null));
					} else {
						// The comparison is exact and case-sensitive with no trimming, so "abc "
						// and "abc" count as different.
						if (!newPassword.equals(confirmPassword)) {
							errorLayout.setVisibility(View.VISIBLE);
							errorText.setText(getString(R.string.modify_pwd_difference));
						} else {
							// The request carries "reason" set to "change" and an empty "code",
							// along with the user's phone number, the user hash, the old and new
							// passwords and the device.
							JSONObject postData = new JSONObject();  
							try {
								postData.put("reason", "change");
								postData.put("phonenum", Prefs.getString("phonenum", ""));
								// The hash is built from the stored user name and the key returned
								// by AppConfig2.getUserHashKey.
								postData.put("userhash", AppConfig2.UserHashUtil.userhash(Prefs.getString("userName", ""),
										AppConfig2.getUserHashKey()));
								postData.put("oldpassword", oldPassword);
								postData.put("password", newPassword);
								postData.put("code", "");
								postData.put("device", AppConfig2.getDevice(this));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							RequestManager.getInstance().postJson("{idsServer}/register/password".replace("{idsServer}", 
									AppConfig2.getIdsServer()), postData);
						}
					}
				}
			}
			
			break;

		}
	}

	@Override
	public void onResult(int resultCode, Object obj) {
		// Result codes map as follows: -1 is a network error, 0 shows obj's text as the message
		// (so obj must be non-null), 1 is success and closes the screen, and any other code shows
		// a generic server error.
		if (-1 == resultCode) {
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText(getString(R.string.net_error));
		} else if(resultCode == 0){
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText(obj.toString());
		}else if (1 == resultCode) {
			showToast(getString(R.string.modify_pwd_success));
			this.finish();
		}else{
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText(getString(R.string.server_error));
		}
	}
}
