/*
 * Shows and edits the signed-in user's profile, reading nick, sex, user name, phone and email from
 * Prefs on each resume. Nick and email come back from RaldavanNickActivity in onActivityResult,
 * sex is applied through updateSex after SexDialog, and the other rows open the password, reset
 * and mobile pages. Each local edit is written to Prefs, then uploadUserInfo posts the whole
 * record, with changedField marking which field takes the fresh in-memory value. onRequestResult,
 * registered with RequestManager, stores that field again when the status is 1. One popupWindow
 * field is shared by the photo chooser and the exit confirmation, and it is rebuilt whenever it
 * holds the other layout.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.config.AppConfig2;
import com.raldavan.manager.RequestManager;
import com.raldavan.manager.listener.ActivityHost;
import com.raldavan.base.BaseActivity;
import com.raldavan.util.EventLogger;
import com.raldavan.util.Prefs;
import com.raldavan.util.StringUtil;
import com.raldavan.widget.CircleImageView;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public final class RaldavanUserInfoActivity extends BaseActivity implements View.OnClickListener,
		ActivityHost {

	private Button backButton;
	private TextView titleText;

	private RelativeLayout headContainer;
	private CircleImageView headImage;
	private RelativeLayout nickContainer;
	private TextView nickText;
	private RelativeLayout sexContainer;
	private TextView sexText;
	private TextView usernameText;
	private RelativeLayout modifyPwdContainer;
	RelativeLayout mobileContainer;
	private TextView mobileText;
	ImageView mobileConfirmIcon;
	private RelativeLayout emailContainer;
	private TextView emailText;
	private RelativeLayout exitContainer;
	private LinearLayout titleBar;

	private static final String TAG = RaldavanUserInfoActivity.class.getName();

	private String nick;
	private int age;
	private String email;
	private String phoneNum;
	/**
	 * updateSex reads this; 1 shows the male text and 2 the female text.
	 */
	int sex = 0;

	// 1: nick, 2: sex, 3: email
	private static int changedField = -1;

	private int pendingStatus = 0;
	/**
	 * The nick and email edits send the same request code; onActivityResult tells them apart by
	 * which extra comes back, not by this code.
	 */
	private int requestCode = 0x02;

	/**
	 * Taken from the launching intent's "userbehaviour" extra; it stays 0 when the intent has no
	 * extras.
	 */
	private int userBehaviour = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getHelper().register(this);
		setContentView(R.layout.activity_userinfo);
		initViews();
		// Makes this activity RequestManager's user-info listener, so onRequestResult receives the
		// upload outcome.
		registerListener();
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * One handler serves every row wired in initViews. The nick and email rows both open
	 * RaldavanNickActivity for a result and differ only in the userbehaviour extra. The reset and
	 * mobile rows open RaldavanRegisterActivity with 32 or 8.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_head_container:
			showHeadPopup();
			break;
		case R.id.userinfo_nick_container: {
			Intent nickIntent = new Intent(this, RaldavanNickActivity.class);
			nickIntent.putExtra("userbehaviour", 128);
			this.startActivityForResult(nickIntent, requestCode);
			break;
		}
		case R.id.userinfo_sex_container:
			showSexDialog(this);
			break;
		case R.id.userinfo_modify_pwd_container:
			openPage(RaldavanModifyPasswordActivity.class);
			break;
		case R.id.userinfo_reset_pwd_container: {
			Bundle bundle = new Bundle();
			bundle.putInt("userbehaviour", 32);
			openPage(RaldavanRegisterActivity.class, bundle);
			break;
		}
		case R.id.userinfo_mobile_container: {
			Bundle bundle = new Bundle();
			bundle.putInt("userbehaviour", 8);
			// The mobile page gets the stored phone number, or an empty string when none is saved.
			bundle.putString("userName", Prefs.get("phonenum", ""));
			openPage(RaldavanRegisterActivity.class, bundle);
			break;
		}
		case R.id.userinfo_email_container: {
			Intent emailIntent = new Intent(this, RaldavanNickActivity.class);
			emailIntent.putExtra("userbehaviour", 256);
			this.startActivityForResult(emailIntent, requestCode);

			break;
		}

		case R.id.userinfo_exit_container:
			// 退出当前账号
			showExitPopup();
			break;
		case R.id.base_btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (2048 == userBehaviour) {
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getPageId() {
		return 115;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on resume means values saved to Prefs by pages opened from here show up on
		// return.
		refreshUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only data returned with result code -1 (RESULT_OK) is applied. If both keys are present,
		// nick is uploaded and then email, as two requests, and changedField ends as 3.
		if (null != data) {
			if (-1 == resultCode) {
				if (data.getExtras().containsKey("nick")) {
					nick = data.getExtras().getString("nick");
					nickText.setText(this.nick);
					// Writing Prefs before the upload means a later upload for another field reads
					// this nick from Prefs.
					Prefs.put("nick", nick);
					this.changedField = 1;
					uploadUserInfo(changedField);
				}
				if (data.getExtras().containsKey("email")) {
					email = data.getExtras().getString("email");
					emailText.setText(email);
					Prefs.put("email", email);
					this.changedField = 3;
					uploadUserInfo(changedField);
				}

			}
		}
	}

	/**
	 * Binds views, fills them from Prefs, and then wires clicks to onClick; the reset-password row
	 * is wired by id without keeping a field.
	 */
	public void initViews() {
		titleBar = (LinearLayout) this.findViewById(R.id.userinfo_title);
		backButton = (Button) titleBar.findViewById(R.id.base_btn_back);
		titleText = (TextView) titleBar.findViewById(R.id.base_tv_title);

		headContainer = (RelativeLayout) this
				.findViewById(R.id.userinfo_head_container);
		headImage = (CircleImageView) this.findViewById(R.id.userinfo_iv_head);
		nickContainer = (RelativeLayout) this
				.findViewById(R.id.userinfo_nick_container);
		nickText = (TextView) this.findViewById(R.id.userinfo_tv_nick);
		sexContainer = (RelativeLayout) this
				.findViewById(R.id.userinfo_sex_container);
		usernameText = (TextView) this.findViewById(R.id.userinfo_username);
		sexText = (TextView) this.findViewById(R.id.userinfo_tv_sex);
		modifyPwdContainer = (RelativeLayout) this
				.findViewById(R.id.userinfo_modify_pwd_container);
		emailContainer = (RelativeLayout) this
				.findViewById(R.id.userinfo_email_container);
		mobileText = (TextView) this.findViewById(R.id.userinfo_tv_mobile);
		mobileConfirmIcon = (ImageView) this
				.findViewById(R.id.userinfo_iv_mobile_confirm);
		emailText = (TextView) this.findViewById(R.id.userinfo_tv_email);
		exitContainer = (RelativeLayout) this
				.findViewById(R.id.userinfo_exit_container);

		mobileContainer = (RelativeLayout) this
				.findViewById(R.id.userinfo_mobile_container);

		findViewById(R.id.userinfo_reset_pwd_container).setOnClickListener(
				this);

		titleText.setText(getString(R.string.user_info));
		refreshUserInfo();
		backButton.setOnClickListener(this);
		nickContainer.setOnClickListener(this);
		sexContainer.setOnClickListener(this);
		modifyPwdContainer.setOnClickListener(this);
		emailContainer.setOnClickListener(this);
		exitContainer.setOnClickListener(this);
		mobileContainer.setOnClickListener(this);

		// getExtras returns null when the intent carries no extras, and userBehaviour then stays
		// 0.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			userBehaviour = bundle.getInt("userbehaviour");
		}
	}

	/**
	 * The nick falls back to the stored user name when no nick is saved. Sex defaults to 1, and a
	 * stored value other than 1 or 2 leaves the previous text. A non-empty phone shows the confirm
	 * icon, and an empty email shows a placeholder string.
	 */
	private void refreshUserInfo() {
		String nickString = Prefs.get("nick",
				Prefs.get("userName", ""));
		nickText.setText(nickString);

		int sexInt = Prefs.get("sex", 1);
		if (1 == sexInt) {
			sexText.setText(getString(R.string.userinfo_sex_male));
		} else if (2 == sexInt) {
			sexText.setText(getString(R.string.userinfo_sex_female));
		}

		String username = Prefs.get("userName", "");
		usernameText.setText(username);

		String mobileString = Prefs.get("phonenum", "");
		if (!StringUtil.isEmpty(mobileString)) {
			mobileText.setText(mobileString);
			mobileConfirmIcon.setVisibility(View.VISIBLE);
		} else {
			mobileText.setText("");
			mobileConfirmIcon.setVisibility(View.GONE);
		}

		String emailString = Prefs.get("email", "");
		if (!StringUtil.isEmpty(emailString)) {
			emailText.setText(emailString);
		} else {
			emailText.setText(getString(R.string.userinfo_email_undefine));
		}

	}

	public void registerListener() {
		RequestManager.getInstance().setUserInfoListener(this);
	}

	/**
	 * Both popups check for the view item_dialog_userinfo_cancel to decide whether this window
	 * already holds the head layout.
	 */
	PopupWindow popupWindow = null;

	private void showHeadPopup() {
		View contentView = null;
		// The window is reused only when it exists and holds the head layout, so after the exit
		// popup has been shown a new head popup is inflated.
		if (popupWindow == null || popupWindow.getContentView().findViewById(
				R.id.item_dialog_userinfo_cancel) == null) {
			contentView = LayoutInflater.from(this).inflate(
					R.layout.dialog_head_container, null);
			popupWindow = new PopupWindow(contentView,
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);

			// The window is made focusable so the key listener on its content can receive key
			// events.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);

			contentView.setOnKeyListener(new UserInfoKeyListener(this));

			LinearLayout btnPhotograph = (LinearLayout) contentView
					.findViewById(R.id.item_dialog_userinfo_photograph);
			LinearLayout btnCamera = (LinearLayout) contentView
					.findViewById(R.id.item_dialog_userinfo_camera);
			LinearLayout btnCancel = (LinearLayout) contentView
					.findViewById(R.id.item_dialog_userinfo_cancel);

			btnPhotograph
					.setOnClickListener(new PhotographClickListener(this));
			btnCamera.setOnClickListener(new CameraClickListener(this));
			btnCancel.setOnClickListener(new HeadCancelClickListener(this));
		}

		// The window fills the screen and is anchored at the bottom of userinfo_container.
		popupWindow.showAtLocation(this
				.findViewById(R.id.userinfo_container), Gravity.BOTTOM, 0, 0);
	}

	private void showExitPopup() {
		// This is the opposite test to showHeadPopup: the window is rebuilt when it is missing or
		// still holds the head layout.
		if (popupWindow == null || popupWindow.getContentView().findViewById(
				R.id.item_dialog_userinfo_cancel) != null) {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_op,
					null);
			popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, false);
			popupWindow.setFocusable(true);
			RelativeLayout contentView = (RelativeLayout) view
					.findViewById(R.id.popupwindows_container);
			// The container takes focus, also in touch mode, so ExitKeyListener receives key
			// events.
			contentView.setFocusable(true);
			contentView.setFocusableInTouchMode(true);
			// 键盘
			contentView.setOnKeyListener(new ExitKeyListener(this));

			TextView tvExitNotice = (TextView) contentView
					.findViewById(R.id.item_reader_delete_title);
			tvExitNotice.setText(this.getString(R.string.userinfo_exit_notice));

			View btnSure = contentView
					.findViewById(R.id.item_reader_delete_sure);
			View btnCancel = contentView
					.findViewById(R.id.item_reader_delete_cancle);

			btnSure.setOnClickListener(new ExitSureClickListener(this));

			btnCancel.setOnClickListener(new ExitCancelClickListener(this));
		}

		popupWindow.showAtLocation(this
				.findViewById(R.id.userinfo_container), Gravity.CENTER, 0, 0);
	}

	/**
	 * A dialog for picking sex. On create it logs an event, shows the icon for the stored value
	 * (default 1), and passes both icons to the male and female click listeners. A stored value
	 * other than 1 or 2 leaves both icons as the layout sets them.
	 */
	class SexDialog extends Dialog {
		public SexDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.item_userinfo_popwindow_sex);
			setCanceledOnTouchOutside(true);
			EventLogger.onEvent(118, "In");
			RelativeLayout maleContainer = (RelativeLayout) findViewById(R.id.item_dialog_sex_male_container);
			RelativeLayout femaleContainer = (RelativeLayout) findViewById(R.id.item_dialog_sex_female_container);
			ImageView maleIcon = (ImageView) findViewById(R.id.item_dialog_sex_iv_male);
			ImageView femaleIcon = (ImageView) findViewById(R.id.item_dialog_sex_iv_female);

			int sexEnum = Prefs.get("sex", 1);
			if (1 == sexEnum) {
				maleIcon.setVisibility(View.VISIBLE);
				femaleIcon.setVisibility(View.GONE);
			} else if (2 == sexEnum) {
				maleIcon.setVisibility(View.GONE);
				femaleIcon.setVisibility(View.VISIBLE);
			}
			maleContainer.setOnClickListener(new MaleClickListener(this,
					maleIcon, femaleIcon));
			femaleContainer.setOnClickListener(new FemaleClickListener(this,
					maleIcon, femaleIcon));

			this.setOnDismissListener(new SexDismissListener(this));
		}
	}

	public void showSexDialog(Context context) {
		SexDialog dialog = new SexDialog(context, R.style.Translucent_NoTitle);
		// requestWindowFeature has to run before the dialog's content is set, and that happens in
		// onCreate during show, so this call comes first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * A value other than 1 or 2 changes no text but is still written to Prefs and uploaded with
	 * changedField 2.
	 */
	final void updateSex() {
		if (this.sex == 2) {
			sexText.setText(getString(R.string.userinfo_sex_female));
		} else if (this.sex == 1) {
			sexText.setText(getString(R.string.userinfo_sex_male));
		}

		Prefs.put("sex", sex);

		this.changedField = 2;
		uploadUserInfo(changedField);
	}

	/**
	 * Only status 1 is handled: it shows a toast and writes to Prefs the field named by
	 * changedField. Any other status leaves the Prefs values written before the upload in place.
	 */
	@Override
	public void onRequestResult(int statusInt, Object result) {
		if (1 == statusInt) {
			showToast(getString(R.string.userinfo_commit_success));

			if (this.changedField == 3) {
				Prefs.put("email", email);
			} else if (this.changedField == 2) {
				Prefs.put("sex", sex);
			} else if (this.changedField == 1) {
				Prefs.put("nick", nick);
			}

		}
	}

	/**
	 * Sends the full record on every call: user id, a hash of the stored user name with
	 * AppConfig2's challenge code, user name, phone and age. The field chosen by the argument is
	 * sent from memory, and the other two of nickname, sex and email are sent from Prefs. Any
	 * other argument omits those three keys. A JSONException is only printed, and the request
	 * still goes out with whatever was added before it.
	 */
	private void uploadUserInfo(int field) {
		// 上传用户信息
		JSONObject content = new JSONObject();
		JSONObject userInfoJson = new JSONObject();
		try {
			userInfoJson
					.put("userid", Prefs.get("userid", 0));
			userInfoJson.put("userhash", AppConfig2.hashHelper.userhash(
					Prefs.get("userName", ""),
					AppConfig2.getChallengeCode()));
			userInfoJson.put("username", Prefs.get(
					"userName", ""));
			userInfoJson.put("phonenum", phoneNum);
			if (1 == field) {
				userInfoJson.put("nickname", nick);
				userInfoJson.put("sex", Prefs.get("sex", ""));
				userInfoJson.put("email", Prefs.get(
						"email", ""));
			} else if (2 == field) {
				userInfoJson.put("nickname", Prefs.get(
						"nick", ""));
				userInfoJson.put("sex", sex);
				userInfoJson.put("email", Prefs.get(
						"email", ""));
			} else if (3 == field) {
				userInfoJson.put("nickname", Prefs.get(
						"nick", ""));
				userInfoJson.put("sex", Prefs.get("sex", ""));
				userInfoJson.put("email", email);
			}
			userInfoJson.put("age", age);
			content.put("userinfo", userInfoJson);
			content.put("device", AppConfig2.getDeviceInfo(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The {idsServer} placeholder in the path template is replaced with
		// AppConfig2.getIdsServer().
		RequestManager.getInstance().updateUserInfo(
				"{idsServer}/register/userinfo".replace("{idsServer}",
						AppConfig2.getIdsServer()), content);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops a showing popup from outliving the activity's window.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
}
