/*
 * Verification-code login screen that binds the mobile field, the code field and the get-code view
 * to a CodeLoginClickListener. It holds the countdown state that the listener,
 * CodeLoginCountdownCallback and CountdownTicker share through a main-looper handler.
 * sendVerifyCode posts a JSON request built from the number and a user hash, and doLogin hashes
 * the code and hands a UserLogin to the hosting LoginActivity. Between onCreate and onDestroy it
 * is registered on EventBus, so a valid number is exchanged with the other login page through
 * TextChangedEvent. The user role callback stores each role's date range.
 */
package com.raldavan.fragment.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.activity.LoginActivity;
import com.raldavan.base.RaldavanBaseFragment;
import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.UserRoleResponseModel;
import com.raldavan.model.beans.serversent.UserLogin;
import com.raldavan.model.beans.serversent.UserVertiCode;
import com.raldavan.model.event.TextChangedEvent;
import com.raldavan.util.HashUtils;
import com.raldavan.util.JsonUtil;
import com.raldavan.util.Prefs;
import com.raldavan.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 描述：使用验证码登陆页面
 */
public class CodeLoginFragment extends RaldavanBaseFragment implements Callbacks.UserRoleCallback {

    // 用户输入的手机号
            EditText  usernameEdit;
    // 用户输入的验证码
            EditText  codeEdit;
    // 获取验证码按钮
            TextView  getCodeView;

    /**
     * The countdown tick that the countdown callback and ticker send and match on.
     */
    static final int   COUNTDOWN_MESSAGE = 0x01;
    /**
     * Seconds left before the get-code view is enabled again; the click listener resets it to 60
     * and the countdown callback decrements it.
     */
    int countdownSeconds = 60; // 计时60秒
    /**
     * Built on the main looper so that tick handling updates views on the UI thread;
     * cancelCountdown sets this reference to null.
     */
    Handler countdownHandler  = new Handler(Looper.getMainLooper(), new CodeLoginCountdownCallback(this));
    /**
     * The callback posts this one second ahead, and removing it from the handler stops the chain
     * of ticks.
     */
    Runnable countdownTask = new CountdownTicker(this);


    private View.OnClickListener clickListener = new CodeLoginClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static CodeLoginFragment newInstance() {
        return new CodeLoginFragment();
    }

    @Override
    public void findViews() {
        usernameEdit = (EditText) findView(R.id.login_et_usrname);
        codeEdit = (EditText) findView(R.id.login_et_usrpasswd);
        getCodeView = (TextView) findView(R.id.getCodeTview);

        getCodeView.setOnClickListener(clickListener);
        findView(R.id.login_btn_login).setOnClickListener(clickListener);


    }

    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void onUserRole(UserRoleResponseModel model) {
        // Each role entry saves its end date and its start date under its magazineid.
        for(int i =0 ;i < model.data.size(); i++){
            AppPrefs.setRoleValue(model.data.get(i).magazineid,model.data.get(i).enddate);
            AppPrefs.setStartValue(model.data.get(i).magazineid,model.data.get(i).startdate);
        }
        // The loading view stays visible while bonusStatus is 1.
        if(AppPrefs.bonusStatus != 1){
            hideLoading();
        }

    }

    @Override
    public void setupViews() {

    }

    @Override
    public void loadData() {
        // Prefills the mobile field with the last saved user name, or with an empty string when
        // none is saved.
        String username = Prefs.getString("userName", "");
        usernameEdit.setText(username);
    }

    @Override
    public void reportPageOut() {
        super.reportPageOut();
        // Only a number that passes isMobile is broadcast, and every registered login page, this
        // one included, copies it into its mobile field.
        if (StringUtil.isMobile(usernameEdit.getText().toString())) {
            EventBus.getDefault().post(new TextChangedEvent(usernameEdit.getText().toString()));
        }

    }

    /**
     * 发送验证码
     */
    final void sendVerifyCode(String mobile) {
        // The hash is derived from the mobile number and the stored challenge code; doLogin uses
        // the same pairing.
        String userHash = AppPrefs.hashJni.userhash(mobile,
                AppPrefs.getChallengeCode());

        UserVertiCode vertiCode = new UserVertiCode();
        vertiCode.setUserhash(userHash);
        vertiCode.setPhonenum(mobile);
        vertiCode.setReason("login");
        // The request body is the UserVertiCode serialized to JSON, sent with a null callback, so
        // no response is handled here.
        BusinessApi.getInstance().fetchVerifyCode(
            JsonUtil.toJsonObject(vertiCode).toString(), null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_code_login;
    }

    /**
     * 执行登陆操作
     */
    void doLogin(String mobile,String code) {
        // Code login sends an empty password and carries the hashed code instead.
        String dummyPassword = "";
        // The code gets a fixed prefix before hashing, so only the hash, not the raw code, goes
        // into the request.
        String verifyCodeHash = HashUtils.hash("Raldavan" + code);
        String userHash = AppPrefs.hashJni.userhash(mobile, AppPrefs.getChallengeCode());
        UserLogin userLogin = new UserLogin();
        userLogin.setUserhash(userHash);
        userLogin.setVerifycode(verifyCodeHash);
        userLogin.setPassword(dummyPassword);
        userLogin.setUsername(mobile);
        // The cast requires the host to be a LoginActivity; any other host throws
        // ClassCastException.
        LoginActivity activity = (LoginActivity) getActivity();
        activity.login(userLogin);

    }

    /**
     * 结束发送验证码的定时任务
     */
    public void cancelCountdown() {
        // The null check lets repeat calls do nothing, since the first call drops the handler
        // reference.
        if (null != countdownHandler) {
            countdownHandler.removeCallbacks(countdownTask);
            countdownHandler = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stopping the countdown on detach keeps pending ticks from touching views after the
        // fragment leaves its activity.
        cancelCountdown();
    }

    /**
     * 收到输入框文本变化事件后更新手机号输入框。
     */
    public void onEventMainThread(TextChangedEvent event) {
        // EventBus calls this on the main thread, so the field can be set directly.
        usernameEdit.setText(event.getText());
    }
}
