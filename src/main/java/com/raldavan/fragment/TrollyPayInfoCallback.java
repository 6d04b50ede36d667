/*
 * Handles the network reply for pay info by filtering the trolley's packages with the returned buy
 * packages and reloading the trolley. On failure it loads buy packages from the database through
 * PayInfoLoadListener, which also filters and reloads.
 */
package com.raldavan.fragment;

import com.raldavan.business.Callbacks;
import com.raldavan.db.DaoManager;
import com.raldavan.model.PayInfoResponseModel;

class TrollyPayInfoCallback implements Callbacks.ResponseCallback<PayInfoResponseModel> {
    final TrollyFragment fragment;

    TrollyPayInfoCallback(TrollyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(PayInfoResponseModel response) {
        fragment.filterPackages(response.getBuypackage().getData());
        fragment.reloadTrolley();
    }

    @Override
    public void onFailure(String message) {
        DaoManager.getInstance().loadBuypackages(new PayInfoLoadListener(this));
    }
}
