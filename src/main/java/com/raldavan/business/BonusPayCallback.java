package com.raldavan.business;

import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.components.DialogHelper;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.BonusPayResponseModel;

class BonusPayCallback implements ResponseCallback<BonusPayResponseModel>
{
    final BonusOrderCallback parent;

    BonusPayCallback(BonusOrderCallback bonusOrderCallback)
    {
        this.parent = bonusOrderCallback;
    }

    /**
     * Refetches all bonuses for the current user after payment so the reported count is up to
     * date. A failed payment only closes the deal fragments' loading dialog.
     */
    @Override
    public void onResponse(BonusPayResponseModel response)
    {
        // 刷新红包列表
        parent.manager.requestUidBonus(AppPrefs.getUserId(), BonusManager.TYPE_ALL, new BonusPaidCallback(this, response));
    }

    @Override
    public void onFailure(String message)
    {
        DialogHelper.getInstance().dismissLoading();
    }
}
