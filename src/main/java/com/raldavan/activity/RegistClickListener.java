/*
 * Click handler for the sign-up screen, shared by its submit button and three links. The
 * activity's mode decides the action: register, reset password or bind a phone. Submitting checks
 * the form and calls the matching activity method with a loading message, and that method's
 * response callback ends the flow. Requesting a code starts a 60-second countdown driven by
 * VerifyCountdownHandler and VerifyCountdownTask.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldavan.R;
import com.raldavan.config.AppPrefs;
import com.raldavan.util.EventLogger;
import com.raldavan.util.StringUtil;
import com.raldavan.widget.webview.UrlLoaderModel;

class RegistClickListener implements View.OnClickListener {

    final RegistActivity activity;

    RegistClickListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run in order username, code, password. The first empty field shows its hint
            // and break leaves the switch, so nothing is sent.
            case R.id.login_btn_login:
                String username = activity.usernameInput.getText().toString();
                if (username.length() == 0) {
                    activity.showError(activity.getString(R.string.regist_hint_username));
                    break;
                }

                String code = activity.codeInput.getText().toString();
                if (code.length() == 0) {
                    activity.showError(activity.getString(R.string.regist_hint_verticode));
                    break;
                }

                String password = activity.passwordInput.getText().toString();
                // Bind mode accepts an empty password. The other modes require one.
                if (password.length() == 0 && activity.mode != RegistActivity.MODE_BIND) {
                    activity.showError(activity.getString(R.string.regist_hint_password));
                    break;
                }
                // Clears any earlier error only after every check has passed.
                activity.hideError();
                // Each mode shows its own loading text before the request. A mode matching none of
                // the three shows nothing and sends nothing.
                if (activity.mode == RegistActivity.MODE_REGIST) {
                    activity.showLoading(activity.getString(R.string.regist_process_registing));
                    activity.regist(username, password, code);
                } else if (activity.mode == RegistActivity.MODE_RESET) {
                    activity.showLoading(activity.getString(R.string.regist_process_rest_pwd));
                    activity.resetPassword(username, password, code);
                } else if (activity.mode == RegistActivity.MODE_BIND) {
                    activity.showLoading(activity.getString(R.string.regist_process_bindmobile));
                    activity.bindPhone(username, password, code);
                }
                break;
            case R.id.tv_regist_getverticode:
                // The number is checked with StringUtil.isMobile before any request. An invalid
                // number shows an error and does not start the countdown.
                String name = activity.usernameInput.getText().toString();
                if (!StringUtil.isMobile(name)) {
                    activity.showError(activity.getString(R.string.regist_error_invalidate_phone));
                    break;
                }
                // Each mode sends its own purpose string with the code request. Only register and
                // reset also log an event.
                if (activity.mode == RegistActivity.MODE_REGIST) {
                    EventLogger.log(123, "sendsms_reg");
                    activity.requestVerifyCode(name, "register");
                } else if (activity.mode == RegistActivity.MODE_RESET){
                    EventLogger.log(124, "sendsms_pwd");
                    activity.requestVerifyCode(name, "reset");
                } else if (activity.mode == RegistActivity.MODE_BIND){
                    activity.requestVerifyCode(name, "bundle");
                }
                // The countdown starts whenever the number is valid, even if the mode matched no
                // branch. The first message makes VerifyCountdownHandler show 59 and schedule the
                // next tick.
                activity.countdownSeconds = 60;
                activity.countdownHandler.sendEmptyMessage(1);
                break;
            case R.id.tv_regist_login:
                Intent intent = new Intent(activity.currentActivity, LoginActivity.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing login screen forward instead
                // of stacking a new one. This screen then finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
                activity.finish();
                break;
            case R.id.tv_regist_attention:
                // The agreement page is reached under the configured URL base. It is passed to
                // UrlActivity as a UrlLoaderModel under the key "web_config".
                String url = "{urlserver}/html/useragreement/index.html".replace("{urlserver}", AppPrefs.getUrlBase());
                UrlLoaderModel config = new UrlLoaderModel();
                config.setUrl(url);
                Bundle bundle = new Bundle();
                bundle.putParcelable("web_config", config);
                activity.navigateTo(UrlActivity.class, bundle);
                break;
        }
    }
}
