/*
 * Password login screen that binds the mobile and password fields and wires the register, login
 * and forgot-password views to one PwdLoginClickListener. That listener reads and writes the
 * package-private fields here. The mobile field is prefilled from the saved user name. Between
 * onCreate and onDestroy the fragment is registered on EventBus, so the number entered on either
 * login page is copied into the other through the TextChangedEvent posted when a page reports
 * leaving.
 */
package com.raldavan.fragment.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseFragment;
import com.raldavan.model.UserModel;
import com.raldavan.model.event.TextChangedEvent;
import com.raldavan.util.Prefs;
import com.raldavan.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 描述：描述：使用密码登陆界面
 */
public class PwdLoginFragment extends RaldavanBaseFragment {
    EditText                  usernameEdit;
    EditText                  passwordEdit;
    /**
     * The click listener fills username, password and userHash on each login tap with trimmed
     * values; they are not kept in step with the fields as the user types.
     */
    String                    username;
    String                    password;
    String                    userHash;
    private UserModel userModel;

    private View.OnClickListener clickListener = new PwdLoginClickListener(this);

    public static PwdLoginFragment newInstance() {
        return new PwdLoginFragment();
    }

    @Override
    public void findViews() {
        usernameEdit = (EditText) findView(R.id.login_et_usrname);
        passwordEdit = (EditText) findView(R.id.login_et_usrpasswd);
        findView(R.id.login_tv_register).setOnClickListener(clickListener);
        findView(R.id.login_btn_login).setOnClickListener(clickListener);
        findView(R.id.login_tv_forget_pwd).setOnClickListener(clickListener);

    }


    @Override
    public void setupViews() {

    }

    @Override
    public void loadData() {
        String username = Prefs.getString("userName", "");
        usernameEdit.setText(username);
    }

    @Override
    public void reportPageOut() {
        super.reportPageOut();
        // Only a number that passes isMobile is shared with the other login page.
        if (StringUtil.isMobile(usernameEdit.getText().toString())) {
            EventBus.getDefault().post(new TextChangedEvent(usernameEdit.getText().toString()));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pwd_login;
    }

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

    /**
     * EventBus delivers this on the main thread, so the field can be set directly.
     */
    public void onEventMainThread(TextChangedEvent event) {
        usernameEdit.setText(event.getText());
    }

}
