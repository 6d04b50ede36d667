/*
 * Shows MineFragment's new-message icon when the message list has any entries and hides it when
 * the list is empty.
 */
package com.raldavan.fragment;

import android.view.View;

import com.raldavan.R;
import com.raldavan.business.Callbacks.MessageListCallback;
import com.raldavan.db.model.MessageModel;

import java.util.List;

class MineMessageCallback implements MessageListCallback {
    final MineFragment mineFragment;


    MineMessageCallback(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }


    @Override
    public void onMessageList(List<MessageModel> list) {
        // A list with a single entry is enough to show the icon.
        if (list.size() > 0) {
            mineFragment.findView(R.id.iv_icon_newmsg).setVisibility(View.VISIBLE);
        } else {
            mineFragment.findView(R.id.iv_icon_newmsg).setVisibility(View.GONE);
        }
    }
}
