package com.raldavan.components;

import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;
import com.raldavan.config.AppUtils;

class SyncCallback implements Callbacks.ErrorMessageCallback {

    final AppInitManager manager;

    SyncCallback(AppInitManager manager) {
        this.manager = manager;
    }

    /**
     * Failure finishes init with false, with or without a cached magazine list URL.
     */
    @Override
    public void onFailure(String message) {
        //服务器链接失败,直接进入基本功能使用.
        //进入主页面
        manager.onInitFinished(false);
    }

    @Override
    public void onErrorMessage(String message) {
        //设置成功
        BusinessApi.getInstance().initApp(AppUtils.getDeviceInfoJson().toString(), new InitAppCallback(this));
    }
}
