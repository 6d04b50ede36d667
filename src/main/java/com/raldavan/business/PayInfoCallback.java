/*
 * Wraps the caller's callback for fetchPayInfo so the returned buy packages are persisted before
 * the caller hears of them; failures pass through unchanged.
 */
package com.raldavan.business;

import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.model.PayInfoResponseModel;

class PayInfoCallback implements Callbacks.ResponseCallback<PayInfoResponseModel> {

    final Callbacks.ResponseCallback listener;

    PayInfoCallback(Callbacks.ResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(PayInfoResponseModel response) {
        // The same package list goes to the database through DaoManager and to the in-memory
        // AppPrefs.buyPackages.
        DaoManager.getInstance().saveBuypackages(response.getBuypackage().getData());

        AppPrefs.buyPackages = response.getBuypackage().getData();
        if (listener != null)
            listener.onResponse(response);
    }

    @Override
    public void onFailure(String errorMessage) {
        if (listener != null)
            listener.onFailure(errorMessage);
    }
}
