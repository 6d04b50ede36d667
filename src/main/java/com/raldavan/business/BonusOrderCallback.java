package com.raldavan.business;

import com.raldavan.business.BonusManager.BonusCountListener;
import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.components.DialogHelper;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.OrderPostResponseModel;
import com.raldavan.model.beans.serversent.BonusPayRequestModel;

/**
 * After the order is created, pays it using the fee from postOrder and the server's order number,
 * both sent as strings. On failure the count listener is never called; only the loading dialog
 * that the deal fragments show is closed.
 */
class BonusOrderCallback implements ResponseCallback<OrderPostResponseModel>
{
    final BonusManager manager;
    final int fee;
    final BonusCountListener callback;

    BonusOrderCallback(BonusManager manager, int fee, BonusCountListener callback)
    {
        this.manager = manager;
        this.fee = fee;
        this.callback = callback;
    }

    @Override
    public void onResponse(OrderPostResponseModel orderPostResponseModel)
    {
        BonusPayRequestModel requestModel = new BonusPayRequestModel();
        requestModel.setUsertoken(AppPrefs.getUserToken());
        requestModel.setFee(fee + "");
        requestModel.setOrderno(orderPostResponseModel.getData().getOrderno());
        requestModel.setUserid(AppPrefs.getUserId() + "");
        BusinessApi.getInstance().payBonus(requestModel.toString(), new BonusPayCallback(this));
    }

    @Override
    public void onFailure(String message)
    {
        DialogHelper.getInstance().dismissLoading();
    }
}
