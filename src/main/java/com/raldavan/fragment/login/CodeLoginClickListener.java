/*
 * Handles taps on CodeLoginFragment's login button and get-code view, reading the fragment's input
 * fields directly and calling back into it. For login, the mobile number must pass
 * StringUtil.isMobile and the code must be non-empty; only then does it show loading and call
 * doLogin. For get-code, it checks the number, calls sendVerifyCode, resets countdownSeconds to 60
 * and sends one COUNTDOWN_MESSAGE. That message starts the countdown that
 * CodeLoginCountdownCallback and CountdownTicker keep going.
 */
package com.raldavan.fragment.login;

import android.view.View;
import android.widget.Toast;

import com.raldavan.R;
import com.raldavan.util.StringUtil;
import com.raldavan.widget.CustomToast;

/**
 * 描述：使用验证码登陆的OnClickListener监听器，
 */
class CodeLoginClickListener implements View.OnClickListener {

    final CodeLoginFragment fragment;

    CodeLoginClickListener(CodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String tempMobile;
        switch (v.getId()) {
        case R.id.login_btn_login:  //点击登陆按钮
            tempMobile = fragment.usernameEdit.getText().toString();

            if (!StringUtil.isMobile(tempMobile)) {
                // 手机号不合法
                CustomToast.showTextWithDuration(fragment.getActivity(),
                        fragment.getActivity().getString(
                                R.string.login_phone_exception),
                        Toast.LENGTH_SHORT).show();
            } else {
                String verifyCode = fragment.codeEdit.getText().toString();
                // The code is not trimmed, so this prompt appears only when the field holds no
                // characters at all.
                if (0 == verifyCode.length()) {
                    CustomToast.showTextWithDuration(fragment.getActivity(),
                            fragment.getActivity().getString(
                                    R.string.verify_mobile_please_input_code),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Loading is shown before doLogin so that it is already visible while
                    // LoginActivity.login runs.
                    fragment.showLoading(fragment.getString(R.string.info_message_login_ing));
                    fragment.doLogin(tempMobile, verifyCode);
                }
            }
            break;
        case R.id.getCodeTview:
            tempMobile = fragment.usernameEdit.getText().toString();
            if (!StringUtil
                    .isMobile(tempMobile)) { // 如果手机号不合法
                CustomToast.showTextWithDuration(fragment.getActivity(),
                        fragment.getActivity().getString(
                                R.string.login_phone_exception),
                        Toast.LENGTH_SHORT).show();
            } else {
                 fragment.sendVerifyCode(tempMobile); //获取验证码
                 // The counter is reset before the first tick is sent because the callback
                 // decrements it on each message, so a repeated tap restarts the count from 60.
                 fragment.countdownSeconds = 60;
                 fragment.countdownHandler.sendEmptyMessage(CodeLoginFragment.COUNTDOWN_MESSAGE);
            }

            break;
        default:
            break;
        }

    }
}
