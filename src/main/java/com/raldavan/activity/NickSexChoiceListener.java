/*
 * Applies a sex choice from the list dialog: the chosen label is shown, and the stored value is
 * the index plus one, so the first item gives 1 and the second gives 2. User info is then synced.
 */
package com.raldavan.activity;

import android.content.DialogInterface;

import com.raldavan.config.AppPrefs;

import java.util.List;

class NickSexChoiceListener implements DialogInterface.OnClickListener {
    final UserInfoClickListener owner;
    final List items;
    NickSexChoiceListener(final UserInfoClickListener owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.sexView.setText((CharSequence) items.get(which));
        AppPrefs.setSex(which + 1);
        owner.activity.syncUserInfo();
    }
}
