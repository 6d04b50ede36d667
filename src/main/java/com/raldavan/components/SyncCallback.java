package com.raldavan.components;

import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;

class SyncCallback implements Callbacks.ErrorMessageCallback {

    final AppInitManager manager;

    SyncCallback(AppInitManager manager) {
        this.manager = manager;
    }

    /**
     * Failure finishes init only when a magazine list URL is cached; with an empty URL the
     * listener is never called.
     */
    @Override
    public void onFailure(String message) {
        //服务器链接失败,直接进入基本功能使用.
        if ((AppPrefs.getMagzineListUrl()).length() > 0) {
            //进入主页面
            manager.onInitFinished(false);
        }
    }

    @Override
    public void onErrorMessage(String message) {
        //设置成功
        BusinessApi.getInstance().initApp(AppUtils.getDeviceInfoJson().toString(), new SyncCallbackNested(this));
    }
}
