/*
 * Handles the init reply. On status 0 or 1 it stores the challenge code and device id, saves each
 * server's address in Prefs under its name and applies two feature switches, then signals success
 * through onErrorMessage with an empty string. Any other status passes the server message to
 * onFailure, and a transport failure passes NET_ERROR_CODE.
 */
package com.raldavan.business;

import com.raldavan.config.AppPrefs;
import com.raldavan.model.beans.init.InitModel;
import com.raldavan.model.beans.init.MetaModel;
import com.raldavan.model.beans.init.UrlEntyModel;
import com.raldavan.util.Prefs;
import com.squareup.okhttp.Request;

class InitCallback extends ApiCall.HttpCallback<InitModel> {

    final Callbacks.ErrorMessageCallback listener;

    InitCallback(Callbacks.ErrorMessageCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(InitModel response) {
        int status = response.getStatus();
        // Both 0 and 1 count as success here, unlike RequestTask, where only 1 does.
        if (status == 1 || status == 0) {
            // 获得challengecode&deviceid
            AppPrefs.setChallengeCode(response.getChallengcode());
            AppPrefs.setDeviceId(response.getDeviceid());
            // 获得初始化参数
            // 设置 url server
            for (UrlEntyModel server : response.getServer().getData()) {
                String url = server.getUrl();
                // Drops one trailing slash because BusinessApi's templates add a leading slash
                // after the server placeholder, which would otherwise give a double slash.
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }

                Prefs.putString(server.getName(), url);
            }
            for (MetaModel meta : response.getFuncswitch()) {
                String name = meta.getName();
                if (name.equals("enablebonus")) {
                    AppPrefs.bonusStatus = Integer.parseInt(meta.getValue());
                }
                if (name.equals("update2magook")) {
                    // update2magook sets enabledFlag only for the value 1; any other number clears
                    // it.
                    if (Integer.parseInt(meta.getValue()) == 1) {
                        AppPrefs.enabledFlag = true;
                    } else {
                        AppPrefs.enabledFlag = false;
                    }
                }
            }

            listener.onErrorMessage("");
        } else {
            listener.onFailure(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, Exception e) {
        if (listener != null)
            listener.onFailure(BusinessApi.NET_ERROR_CODE);
    }
}
