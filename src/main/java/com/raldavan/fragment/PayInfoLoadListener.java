package com.raldavan.fragment;

import com.raldavan.business.Callbacks;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.PayInfoResponseModel;

/**
 * Fallback for TrollyPayInfoCallback. Its field named fragment holds that callback, so the trolley
 * is fragment.fragment.
 */
class PayInfoLoadListener implements Callbacks.PayInfoCallback {
    final TrollyPayInfoCallback fragment;

    PayInfoLoadListener(TrollyPayInfoCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPayInfo(PayInfoResponseModel payInfoResponse) {
        // Caches the packages in AppPrefs before filtering. On failure nothing runs and the
        // trolley is not reloaded.
        AppPrefs.buyPackages = payInfoResponse.getBuypackage().getData();
        fragment.fragment.filterPackages(payInfoResponse.getBuypackage().getData());
        fragment.fragment.reloadTrolley();
    }

    @Override
    public void onFailure(String message) {

    }
}
