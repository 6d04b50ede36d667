/*
 * Moves startup on to loadLocalData after either push registration result, so a failed
 * registration does not stop init.
 */
package com.raldavan.components;

import com.raldavan.components.push.PushAliasManager;
import com.raldavan.config.AppUtils;
import com.raldavan.library.umeng.UmengPushRegistrar;
import com.raldavan.util.DebugLog;

class UmengRegisterCallback implements UmengPushRegistrar.RegistrationListener {

    final AppInitManager manager;

    UmengRegisterCallback(AppInitManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure() {
        DebugLog.debug("umeng - regist fail....");
        //推送失败,也可以渲染剩下的流程.
        manager.loadLocalData();
    }

    @Override
    public void onSuccess(String registId) {
        //注册成功后,给当前设备设置当前版本号的别名.
        PushAliasManager.getInstance().addAlias(""+ AppUtils.getVersionCode(), "APPVERSION");
        DebugLog.debug("umeng - regist success.... registId : " + registId);
        // Same next step as onFailure; the alias set above is the version code as text, e.g. 42
        // becomes "42".
        manager.loadLocalData();
    }
}
