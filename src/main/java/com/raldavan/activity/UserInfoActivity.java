/*
 * Shows the signed-in user's profile from AppPrefs and lets its rows be edited. findViews wires
 * every row to one UserInfoClickListener, and initData fills the texts. Results for the nick and
 * email request codes are stored in AppPrefs and then sent by syncUserInfo through
 * BusinessApi.updateUserInfo. The edit screen gets its arguments as a SettingEditModel built by
 * buildEditBundle.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.business.BusinessApi;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.SettingEditModel;
import com.raldavan.model.UserInfoRequestModel;
import com.raldavan.model.UserModel;
import com.raldavan.util.StringUtil;

public class UserInfoActivity extends RaldavanBaseActivity {

    TextView nickView, sexView;
    TextView emailView;
    private TextView accountView, phoneView;
    /**
     * Request codes for the nick and email edits. onActivityResult switches on them, and being
     * constant finals lets them serve as case labels.
     */
    private final int requestNick = 1, requestEmail = 2;

    /**
     * Created at field initialization, so this single listener already exists when findViews
     * attaches it to every row.
     */
    private View.OnClickListener clickListener = new UserInfoClickListener(this);

    /**
     * Packs the edit arguments into a SettingEditModel under EXTRA_EDIT; UserInfoEditActivity
     * reads that key in initArgs and throws if it is missing.
     */
    private Bundle buildEditBundle(int iconRes, String content, String title, String regExp, int viewId) {
        SettingEditModel editModel = new SettingEditModel();
        editModel.setIconRes(iconRes);
        editModel.setContent(content);
        editModel.setRegExp(regExp);
        editModel.setTitle(title);
        editModel.setViewId(viewId);
        Bundle bundle = new Bundle();
        bundle.putParcelable(UserInfoEditActivity.EXTRA_EDIT, editModel);
        return bundle;
    }

    // Gives the click listener access to the private bundle builder.
    static Bundle createEditBundle(UserInfoActivity activity, int iconRes, String content, String title, String regExp, int viewId) {
        return activity.buildEditBundle(iconRes, content, title, regExp, viewId);
    }

    @Override
    public int getContentLayoutId() {

        return R.layout.activity_userinfo;
    }

    @Override
    public void findViews() {

        nickView = (TextView) findView(R.id.tv_nick);
        sexView = (TextView) findView(R.id.tv_sex);
        accountView = (TextView) findView(R.id.tv_account);
        phoneView = (TextView) findView(R.id.tv_bindphone);
        emailView = (TextView) findView(R.id.tv_bindemail);

        findView(R.id.rl_headinfo).setOnClickListener(clickListener);
        findView(R.id.rl_nick).setOnClickListener(clickListener);
        findView(R.id.rl_sex).setOnClickListener(clickListener);
        findView(R.id.rl_account).setOnClickListener(clickListener);
        findView(R.id.rl_resetpwd).setOnClickListener(clickListener);
        findView(R.id.rl_bindphone).setOnClickListener(clickListener);
        findView(R.id.rl_bindemail).setOnClickListener(clickListener);
        findView(R.id.rl_logout).setOnClickListener(clickListener);
    }

    @Override
    public void setupViews() {

        super.setupViews();
        setTitleText(getString(R.string.userinfo_title_userinfo));
    }

    @Override
    public void initData() {

        String nickname = AppPrefs.getNickname();
        // Nicknames over 15 characters are cut to their first 15 plus an ellipsis, so a
        // 20-character name shows as 15 characters followed by "...".
        nickView.setText(nickname.length() > 15 ? nickname.substring(0, 15) + "..." : nickname);
        accountView.setText(AppPrefs.getUserName());
        emailView.setText(AppPrefs.getEmail());
        // Sex 1 shows as male and 2 as female; any other value shows as undefined.
        if (AppPrefs.getSex() == 1) {
            sexView.setText(getString(R.string.userinfo_sex_male));
        } else if (AppPrefs.getSex() == 2) {
            sexView.setText(getString(R.string.userinfo_sex_female));
        } else {
            sexView.setText(getString(R.string.userinfo_sex_undefine));
        }
        // A user name that StringUtil.isMobile accepts is shown as the bound phone and reveals the
        // phone indicator; otherwise the phone text is not set here.
        if (StringUtil.isMobile(AppPrefs.getUserName())) {
            phoneView.setText(AppPrefs.getUserName());
            findView(R.id.iv_bindphone).setVisibility(View.VISIBLE);
        }
        // Any non-empty email reveals the bound-email indicator.
        if (AppPrefs.getEmail().length() > 0) {
            findView(R.id.iv_bindemail).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getPageId() {

        return 115;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestNick:
            	// An edit can come back with no Intent, and without this check getStringExtra
            	// would throw.
            	if(data==null)
            	    break;
                nickView.setText(data.getStringExtra(UserInfoEditActivity.EXTRA_CONTENT));
                AppPrefs.setNickname(nickView.getText().toString());
                // Sync runs after the preference is saved, because syncUserInfo reads every field
                // back from AppPrefs.
                syncUserInfo();
                break;
            case requestEmail:
            	if(data==null)
            	    break;
                emailView.setText(data.getStringExtra(UserInfoEditActivity.EXTRA_CONTENT));
                AppPrefs.setEmail(emailView.getText().toString());
                findView(R.id.iv_bindemail).setVisibility(View.VISIBLE);
                syncUserInfo();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the full profile from AppPrefs, not only the changed field, and sends the request
     * model's string form to BusinessApi.updateUserInfo; UserInfoUpdateCallback receives the
     * reply.
     */
    final void syncUserInfo() {

        UserInfoRequestModel requestModel = new UserInfoRequestModel();
        UserModel userModel = new UserModel();
        userModel.nickname = AppPrefs.getNickname();
        userModel.userid = AppPrefs.getUserId();
        userModel.username = AppPrefs.getUserName();
        userModel.userhash = AppPrefs.getUserHash();
        userModel.phonenum = AppPrefs.getUserName();
        // Sex is sent as its numeric string, for example "1" for male.
        userModel.sex = String.valueOf(AppPrefs.getSex());
        userModel.email = AppPrefs.getEmail();
        requestModel.setUserinfo(userModel);
        BusinessApi.getInstance().updateUserInfo(requestModel.toString(), new UserInfoUpdateCallback(this));
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    }
}
