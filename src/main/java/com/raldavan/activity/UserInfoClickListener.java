/*
 * Dispatches clicks from the user info screen by view id. Nick and email open the edit screen for
 * a result, sex opens a choice dialog, and password reset and phone binding open registration in
 * the matching mode. Logout asks for confirmation first. Dialog answers go to listeners that reach
 * the activity through this object.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;

import com.raldavan.R;
import com.raldavan.config.AppPrefs;
import com.raldavan.components.DialogHelper;
import com.raldavan.util.EventLogger;

import java.util.ArrayList;
import java.util.List;

class UserInfoClickListener implements View.OnClickListener {
    final UserInfoActivity activity;
    UserInfoClickListener(final UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_nick: {
                // Uses request code 1 and page id 117, which the edit screen's listener checks as
                // a nickname shorter than 15 characters; the current nick text goes into the
                // bundle.
                activity.navigateForResult(
                        UserInfoEditActivity.class,
                        1,
                        UserInfoActivity.createEditBundle(activity,
                                R.mipmap.ic_login_usr,
                                activity.nickView.getText().toString(),
                                activity.getString(R.string.userinfo_nick),
                                null,
                                117));
            }
            break;
            case R.id.rl_sex: {
                List<String> list = new ArrayList<String>();
                list.add(activity.getString(R.string.userinfo_sex_male));
                list.add(activity.getString(R.string.userinfo_sex_female));

                SparseBooleanArray initialChecked = new SparseBooleanArray();
                // A stored sex of 1 checks the first item and 2 checks the second; any other value
                // leaves both unchecked.
                if (AppPrefs.getSex() == 1) {
                    initialChecked.put(0, true);
                } else if (AppPrefs.getSex() == 2) {
                    initialChecked.put(1, true);
                }
                // The same list is handed to the choice listener so that the picked index maps
                // back to its label.
                DialogHelper.getInstance().showListDialog(activity.currentActivity, "选择性别",
                        list, initialChecked,
                        new NickSexChoiceListener(this, list));
            }
            break;
            case R.id.rl_resetpwd:
                EventLogger.log(2, "login_failure");
                Bundle bundle = new Bundle();
                // Reset and bind differ only in the mode value put under "regist_mode".
                bundle.putInt("regist_mode", RegistActivity.MODE_RESET);
                activity.navigateTo(RegistActivity.class, bundle);
                break;
            case R.id.rl_bindphone: {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("regist_mode", RegistActivity.MODE_BIND);
                activity.navigateTo(RegistActivity.class, bundle2);
            }
            break;
            case R.id.rl_bindemail: {
                // Uses request code 2 and page id 120, which the edit listener validates as an
                // email address; the current email text goes into the bundle.
                activity.navigateForResult(UserInfoEditActivity.class,
                        2,
                        UserInfoActivity.createEditBundle(activity,
                                R.mipmap.ic_email,
                                activity.emailView.getText().toString(),
                                activity.getString(R.string.userinfo_email),
                                null,
                                120));
            }
            break;
            case R.id.rl_logout: {
                DialogHelper.getInstance().showMessageWithListener(activity.currentActivity,
                        activity.getString(R.string.userinfo_exit_notice),
                        null,
                        new LogoutDialogListener(this));
            }
            break;
            default:
                break;
        }
    }
}
