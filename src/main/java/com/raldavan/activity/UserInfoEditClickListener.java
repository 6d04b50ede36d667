/*
 * Validates the edited text and returns it to the caller under "content" with RESULT_OK. Empty
 * input only shows a toast. Page 117 rejects text of 15 or more characters and page 120 requires
 * an email, while other pages accept any non-empty text.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.raldavan.R;
import com.raldavan.util.StringUtil;

class UserInfoEditClickListener implements View.OnClickListener {
    final UserInfoEditActivity activity;
    UserInfoEditClickListener(final UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.editText.getText().toString();
        if (content.length() == 0) {
            activity.showToast(activity.getString(R.string.error_input_none_error));
        } else {
            if (activity.getPageId() == 117) {
                if (content.length() >= 15) {
                    activity.showToast("您填写的昵称过长, 请输入小于15个字符");
                    // Returning here keeps the screen open with no result set, so the user can
                    // correct the text.
                    return;
                }
            } else if (activity.getPageId() == 120) {
                if (!StringUtil.isEmail(content)) {
                    activity.showToast(activity.getString(R.string.error_input_invalid_email));
                    return;
                }
            }
            Intent ret = new Intent();
            ret.putExtra("content", content);
            activity.setResult(Activity.RESULT_OK, ret);
            activity.finish();
        }
    }
}
