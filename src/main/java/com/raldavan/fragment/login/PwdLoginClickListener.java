/*
 * Handles the login, register and forgot-password views of PwdLoginFragment. Login trims both
 * fields into the fragment's username and password, then checks them in order: non-empty name,
 * valid mobile, non-empty password. The first check that fails is shown as a toast; if all pass,
 * it builds a UserLogin with a user hash and passes it to the hosting LoginActivity. Register and
 * forgot password both open RegistActivity, and forgot password also logs an event and adds a
 * reset-mode extra.
 */
package com.raldavan.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.raldavan.R;
import com.raldavan.activity.LoginActivity;
import com.raldavan.activity.RegistActivity;
import com.raldavan.apputils.resHash.hashjni;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.beans.serversent.UserLogin;
import com.raldavan.util.EventLogger;
import com.raldavan.util.StringUtil;

/**
 * 描述：密码登陆的OnClickListener监听器，
 */
class PwdLoginClickListener implements View.OnClickListener {

    final PwdLoginFragment fragment;

    PwdLoginClickListener(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_login:
                // The trimmed values are stored on the fragment before validation, so they hold
                // the last attempt even when it fails.
                fragment.username = fragment.usernameEdit.getText().toString().trim();
                fragment.password = fragment.passwordEdit.getText().toString().trim();
                // The empty-name prompt reuses the field's hint text, so changing the hint changes
                // the message.
                if (TextUtils.isEmpty(fragment.username)) {
                    fragment.showToast(
                            fragment.usernameEdit.getHint().toString());
                } else if (!StringUtil.isMobile(fragment.username)){
                    fragment.showToast(fragment.getString(R.string.login_phone_exception));
                } else if (TextUtils.isEmpty(fragment.password)) {
                    fragment.showToast(
                            fragment.passwordEdit.getHint().toString());
                } else {
                    // The hash helper is created on first use, so the hash can be computed even
                    // when nothing set it earlier.
                    if (AppPrefs.hashJni == null) {
                        AppPrefs.hashJni = new hashjni();
                    }
                    // The hash is derived from the trimmed mobile number and the stored challenge
                    // code; it is kept on the fragment and also placed in the request.
                    fragment.userHash = AppPrefs.hashJni.userhash(fragment.username, AppPrefs.getChallengeCode());
                    // 登陆操作
                    UserLogin userLogin = new UserLogin();
                    userLogin.setPassword(fragment.password);
                    userLogin.setUserhash(fragment.userHash);
                    userLogin.setUsername(fragment.username);
                    // The cast requires the host to be a LoginActivity; any other host throws
                    // ClassCastException.
                    LoginActivity activity= (LoginActivity) fragment.getActivity();
                    activity.login(userLogin);

                }
                break;
            case R.id.login_tv_register:  // 跳转到注册页面
                fragment.navigateTo(RegistActivity.class);
                break;
            case R.id.login_tv_forget_pwd:
                EventLogger.log(2,
                        "login_failure");
                Bundle bundle = new Bundle();
                // RegistActivity receives MODE_RESET from this link, while the register link
                // passes no extras.
                bundle.putInt("regist_mode",
                        RegistActivity.MODE_RESET);
                fragment.navigateTo(RegistActivity.class, bundle);
                break;
            default:
                break;
        }

    }
}
