/*
 * Handles the server reply to a submitted share task. It hides loading and, when hasbonus is
 * positive, requests all of the user's bonuses with a BonusListCallback that continues the flow.
 * Failures hide loading and show the message as a toast.
 */
package com.raldavan.fragment;

import com.raldavan.business.BonusManager;
import com.raldavan.business.Callbacks;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.beans.serverback.ShareTaskResponseModel;

class ShareTaskCallback implements Callbacks.ResponseCallback<ShareTaskResponseModel> {
    final BonusShareFragment fragment;

    ShareTaskCallback(BonusShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ShareTaskResponseModel response) {
        fragment.hideLoading();
        // A hasbonus of zero or less ends the flow here without a message.
        if (response.getData().getHasbonus() > 0) {
            BonusManager.getInstance().requestUidBonus(AppPrefs.getUserId(), BonusManager.TYPE_ALL, new BonusListCallback(this));
        }
    }

    @Override
    public void onFailure(String message) {
        fragment.hideLoading();
        fragment.showToast(message);
    }
}
