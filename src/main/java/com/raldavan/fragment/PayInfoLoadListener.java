/*
 * Applies buy packages loaded from the database to the trolley. It stores them in
 * AppPrefs.buyPackages, filters the fragment's packages by them and reloads the trolley; load
 * failures are ignored.
 */
package com.raldavan.fragment;

import com.raldavan.business.Callbacks;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.PayInfoResponseModel;

/**
 * Fallback for TrollyPayInfoCallback, whose fragment is the trolley.
 */
class PayInfoLoadListener implements Callbacks.PayInfoCallback {
    final TrollyPayInfoCallback callback;

    PayInfoLoadListener(TrollyPayInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPayInfo(PayInfoResponseModel payInfoResponse) {
        // Unlike the network path in TrollyPayInfoCallback, this path also writes
        // AppPrefs.buyPackages.
        AppPrefs.buyPackages = payInfoResponse.getBuypackage().getData();
        callback.fragment.filterPackages(payInfoResponse.getBuypackage().getData());
        callback.fragment.reloadTrolley();
    }

    @Override
    public void onFailure(String message) {

    }
}
