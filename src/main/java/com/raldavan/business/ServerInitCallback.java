/*
 * Handles the server-list reply by saving each listed server's address in Prefs under its name,
 * then signals success with onErrorMessage and an empty string, even when the parsed reply is
 * null.
 */
package com.raldavan.business;

import com.raldavan.model.beans.init.SuperInitModel;
import com.raldavan.model.beans.init.UrlEntyModel;
import com.raldavan.util.Prefs;
import com.squareup.okhttp.Request;

class ServerInitCallback extends ApiCall.HttpCallback<SuperInitModel> {

    final Callbacks.ErrorMessageCallback listener;

    ServerInitCallback(Callbacks.ErrorMessageCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(SuperInitModel response) {
        if (response != null) {
            // Addresses are stored as received, without the trailing-slash trimming that
            // InitCallback does.
            for (UrlEntyModel model : response.getServer().getData()) {
                Prefs.putString(model.getName(), model.getUrl());
            }

        }
        listener.onErrorMessage("");

    }

    @Override
    public void onFailure(Request request, Exception e) {
        listener.onFailure("");
    }
}
