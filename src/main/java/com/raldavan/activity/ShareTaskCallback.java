/*
 * Handles the share task response in the reader. The loader is hidden in both cases. When the
 * response reports a bonus, all bonus types for the current user are requested, and
 * BonusGetCallback shows the toast.
 */
package com.raldavan.activity;

import com.raldavan.config.AppPrefs;
import com.raldavan.business.BonusManager;
import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.model.beans.serverback.ShareTaskResponseModel;

class ShareTaskCallback implements ResponseCallback<ShareTaskResponseModel> {

    final ReaderMainActivity activity;

    ShareTaskCallback(ReaderMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(ShareTaskResponseModel response) {
        activity.hideLoading();
        // Any hasbonus value above 0 starts the request. Zero or less ends the flow here.
        if (response.getData().getHasbonus() > 0) {
            BonusManager.getInstance().requestUidBonus(AppPrefs.getUserId(), BonusManager.TYPE_ALL,
                    new BonusGetCallback(this));
        }
    }

    @Override
    public void onFailure(String s) {
        activity.hideLoading();
        activity.showToast(s);
    }
}
