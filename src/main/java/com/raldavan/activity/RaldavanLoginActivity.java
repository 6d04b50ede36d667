/*
 * Shows a login screen that takes a username and password, refills them from saved preferences or
 * launch extras on each resume, and sends a JSON login request through LoginRunnable behind a
 * loading dialog. Results arrive through onLoginResult. On success the user's fields go to Prefs
 * and a user-role request is started, whose result comes back through onUserRoleResult and is
 * handed to LoginHandler as a message. Buttons also lead to registration, password recovery, a
 * guest path to the home screen, and OAuth login on three social platforms through the Umeng
 * social SDK. The loadingDialog field is shared by the click path, both callbacks and onDestroy,
 * each of which dismisses and clears it.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.apputils.resHash.hashjni;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppConfig2;
import com.raldavan.config.ScreenUtils;
import com.raldavan.model.UserModel;
import com.raldavan.model.UserRoleModel;
import com.raldavan.model.beans.serversent.UserLogin;
import com.raldavan.net.RequestManager;
import com.raldavan.net.listener.LoginListener;
import com.raldavan.net.listener.UserRoleListener;
import com.raldavan.util.EventLogger;
import com.raldavan.util.JsonUtil;
import com.raldavan.util.Logger;
import com.raldavan.util.Prefs;
import com.raldavan.util.StringUtil;
import com.raldavan.widget.LoadingDialog;
import com.raldavan.widget.MyEditText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.json.JSONObject;

/**
 * 登录页面
 *
 */
public class RaldavanLoginActivity extends BaseActivity implements View.OnClickListener, LoginListener,
        UserRoleListener {
    public static final String TAG = RaldavanLoginActivity.class.getName();

    private LinearLayout titleLayout;
    /**
     * Created on each valid login click and set back to null by whichever callback or onDestroy
     * dismisses it first, so the null checks keep a second dismissal from running.
     */
    private LoadingDialog loadingDialog = null;

    private Button backButton;
    private TextView titleView;
    private LinearLayout errorContainer;
    private TextView errorText;
    private MyEditText usernameInput;
    private MyEditText passwordInput;
    private TextView forgetPwdView;
    private Button loginButton;
    private TextView registerView;

    /**
     * Set by fillSavedAccount and overwritten by the trimmed input text on each login click;
     * onLoginResult saves userPassword to Prefs, so it must still hold the submitted value when
     * that callback runs.
     */
    private String userName;
    private String userPassword;
    private String userHash = null;

    private UserModel userModel = null;

    /**
     * One social service instance under the "com.umeng.login" descriptor, reused by every
     * loginWithPlatform call to configure SSO and start OAuth.
     */
    final UMSocialService socialService = UMServiceFactory
            .getUMSocialService("com.umeng.login");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityManager().register(this);
        setContentView(R.layout.activity_login);
        initViews();
        PushAgent.getInstance(this).onAppStart();
    }

    public void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.login_title);
        backButton = (Button) titleLayout.findViewById(R.id.base_btn_back);
        titleView = (TextView) titleLayout.findViewById(R.id.base_tv_title);

        errorContainer = (LinearLayout) findViewById(R.id.login_error_content_linear);
        errorText = (TextView) findViewById(R.id.login_error_content);
        usernameInput = (MyEditText) findViewById(R.id.login_et_usrname);
        passwordInput = (MyEditText) findViewById(R.id.login_et_usrpasswd);
        forgetPwdView = (TextView) findViewById(R.id.login_tv_forget_pwd);
        loginButton = (Button) findViewById(R.id.login_btn_login);
        registerView = (TextView) findViewById(R.id.login_tv_register);

        titleView.setText(getString(R.string.login));
        forgetPwdView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        findViewById(R.id.login_tv_traveler).setOnClickListener(this);
        findViewById(R.id.imgWechatLogin).setOnClickListener(this);
        findViewById(R.id.imgWeiBoLogin).setOnClickListener(this);
        findViewById(R.id.imgQQLogin).setOnClickListener(this);
    }

    /**
     * Restores credentials saved by a previous successful login; an empty saved value leaves its
     * field unchanged, so text already in the field is not wiped by a blank preference.
     */
    public void fillSavedAccount() {
        userName = Prefs.getString("userName", "");
        userPassword = Prefs.getString("userpassword", "");

        if (!StringUtil.isEmpty(userName)) {
            usernameInput.setText(userName);
        }

        if (!StringUtil.isEmpty(userPassword)) {
            passwordInput.setText(userPassword);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Saved credentials are applied first so that non-empty username or userpassword extras in
        // the launching intent replace them; for example a saved name "a" with an extra "b" shows
        // "b".
        fillSavedAccount();
        if (getIntent().getExtras() != null) {
            String extraName = getIntent().getExtras().getString("username");
            String extraPassword = getIntent().getExtras().getString("userpassword");

            if (!StringUtil.isEmpty(extraName)) {
                usernameInput.setText(extraName);
            }

            if (!StringUtil.isEmpty(extraPassword)) {
                passwordInput.setText(extraPassword);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing dialog from outliving the activity window when the
        // activity is destroyed mid-request.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public int getStatId() {
        // Same id this class passes as the first argument to EventLogger.log.
        return 2;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.base_btn_back:
                finish();
                break;
            case R.id.login_btn_login:
                // Input is trimmed, so a value of only spaces counts as empty and shows the error
                // instead of sending a request.
                userName = usernameInput.getText().toString().trim();
                userPassword = passwordInput.getText().toString().trim();

                if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(userPassword)) {
                    errorContainer.setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.login_usr_passwd_null));
                } else {
                    // The hashing helper is created lazily and kept in a static AppConfig2 field,
                    // so later logins and any other user of that field share one instance.
                    if (AppConfig2.UserHashUtil == null) {
                        AppConfig2.UserHashUtil = new hashjni();
                    }

                    // The user hash sent with the request comes from the trimmed username and
                    // AppConfig2's seed; the password goes into UserLogin as typed apart from
                    // trimming.
                    userHash = AppConfig2.UserHashUtil.userhash(userName, AppConfig2.getHashSeed());
                    UserLogin userLogin = new UserLogin();
                    userLogin.setPassword(userPassword);
                    userLogin.setUserhash(userHash);
                    userLogin.setUsername(userName);
                    JSONObject jo = JsonUtil.toJson(userLogin);
                    loadingDialog = LoadingDialog.create(this);
                    loadingDialog.setMessage(getString(R.string.login_ing));
                    loadingDialog.show();
                    // Posting to a Handler created on the UI thread runs LoginRunnable on a later
                    // pass of the main loop, after this click handler returns and the dialog has
                    // been asked to show.
                    new Handler().post(new LoginRunnable(this, jo));
                }
                break;
            case R.id.login_tv_register:
                bundle = new Bundle();
                // Registration and password recovery both open RaldavanRegisterActivity; this case
                // passes userbehaviour 2 with login_redirect, while the forgot-password case below
                // passes 32 without the redirect flag.
                bundle.putInt("userbehaviour", 2);
                bundle.putBoolean("login_redirect", true);
                launchActivity(RaldavanRegisterActivity.class, bundle);
                break;
            case R.id.login_tv_forget_pwd:
                bundle = new Bundle();
                bundle.putInt("userbehaviour", 32);
                launchActivity(RaldavanRegisterActivity.class, bundle);
                EventLogger.log(2, "forgotPwd", "");
                MobclickAgent.onEvent(RaldavanLoginActivity.this, "forgotPwd");
                break;
            case R.id.login_tv_traveler:
                // Guest path: opens the home screen and finishes this one, applying the slide
                // animation after the finish.
                startActivity(new Intent(this, RaldavanHomeActivity.class));
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.imgQQLogin:
                loginWithPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.imgWechatLogin:
                loginWithPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.imgWeiBoLogin:
                loginWithPlatform(SHARE_MEDIA.SINA);
                break;
        }
    }

    /**
     * Sets up the matching SSO handler before every OAuth attempt: QQ and WEIXIN handlers are
     * built from the app ids and keys in ScreenUtils and added to the SDK, while SINA sets its
     * handler on the shared service config. The outcome of doOauthVerify goes to OauthCallback.
     */
    private void loginWithPlatform(SHARE_MEDIA target) {
        if (target == SHARE_MEDIA.QQ) {
            UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, ScreenUtils.getQQAppId(), ScreenUtils.getQQAppKey());
            qqSsoHandler.addToSocialSDK();
        } else if (target == SHARE_MEDIA.SINA) {
            socialService.getConfig().setSsoHandler(new SinaSsoHandler());
        } else if (target == SHARE_MEDIA.WEIXIN) {
            UMWXHandler wxHandler = new UMWXHandler(this, ScreenUtils.getWeixinAppId(), ScreenUtils.getWeixinAppSecret());
            wxHandler.addToSocialSDK();
        }
        socialService.doOauthVerify(this, target, new OauthCallback(this));
    }

    /**
     * Finishes directly instead of calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Three codes are handled: -1 shows the net_error text, 0 shows errorContent's toString, and 1
     * treats errorContent as a UserModel; any other code only dismisses the dialog.
     */
    @Override
    public void onLoginResult(int errorCode, Object errorContent) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (-1 == errorCode) {
            errorContainer.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.net_error));
        } else if (errorCode == 0) {
            errorContainer.setVisibility(View.VISIBLE);
            errorText.setText(errorContent.toString());
        } else if (1 == errorCode) {
            showToast(getString(R.string.login_success));
            AppConfig2.setLoggedIn(true);
            // A null model still marks the user logged in and requests the role, but writes
            // nothing to Prefs and skips both GuestLoginTask calls.
            userModel = (UserModel) errorContent;
            if (userModel != null) {
                Prefs.put("userName", userModel.username);
                // The password saved here is the one taken from the input, not from the model, and
                // it is what fillSavedAccount restores on the next resume.
                Prefs.put("userpassword", userPassword);
                Prefs.put("userid", userModel.userid);
                Prefs.put("phonenum", userModel.phonenum);
                Prefs.put("nick", userModel.nick);
                Prefs.put("age", userModel.age);
                Prefs.put("email", userModel.email);
                Prefs.put("level", userModel.level);
                Prefs.put("assets", userModel.assets);
                Prefs.put("sex", userModel.sex);
                new ScreenUtils.GuestLoginTask("REG", "RALDAVAN_USERGROUP").execute();
                new ScreenUtils.GuestLoginTask(String.valueOf(userModel.userid), "RALDAVAN_USERID").execute();
            }
            // The role request continues the login: its result comes back through onUserRoleResult
            // on this activity.
            RequestManager.getInstance().setUserRoleListener((UserRoleListener) RaldavanLoginActivity.this);
            RequestManager.getInstance().requestUserRole();
            errorContainer.setVisibility(View.INVISIBLE);
            EventLogger.log(2, "Login", "");
            MobclickAgent.onEvent(RaldavanLoginActivity.this, "Login");
        }
    }

    /**
     * Any code other than 1 shows msg as a toast and stops; code 1 packs the code and the
     * UserRoleModel into a what=1 message for LoginHandler, so that work runs later on the main
     * thread instead of inside this callback.
     */
    @Override
    public void onUserRoleResult(int errorCode, UserRoleModel userRoleModel, String msg) {
        Logger.debug(TAG + " ,onHttpUserRoleCallback");
        // The dialog was normally cleared in onLoginResult already, in which case this check does
        // nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (errorCode != 1) {
            showToast(msg);
        } else {
            Message message = handler.obtainMessage(1);
            message.arg1 = errorCode;
            message.obj = userRoleModel;
            handler.sendMessage(message);
        }
    }


    /**
     * Initialized along with the activity's other fields, so it exists before onCreate and before
     * either callback can use it.
     */
    private Handler handler = new LoginHandler(this);
}
