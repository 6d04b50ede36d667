/*
 * Picks the final startup steps after pay info arrives, using only the login and VIP state in
 * AppPrefs. Logged-out users finish at once, super VIPs query their role, and other logged-in
 * users load the trolley.
 */
package com.raldavan.components;

import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;
import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.PayInfoResponseModel;
import com.raldavan.model.beans.serversent.UserRole;
import com.raldavan.util.JsonUtil;

class PayInfoCallback implements Callbacks.ResponseCallback<PayInfoResponseModel> {


    final AppInitManager manager;

    PayInfoCallback(AppInitManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(PayInfoResponseModel model) {
       // The response model itself is not read.
       if(AppPrefs.isLoggedIn()){
           if(AppPrefs.isSuperVip()){
               //超级用户需要一进来的判断
               UserRole role = new UserRole();
               role.setUserid(AppPrefs.getUserId());
               role.setUserhash(AppPrefs.getUserHash());
               role.setUsertoken(AppPrefs.getUserToken());
               // The role request carries the stored user id, hash and token as a JSON string;
               // UserRoleCallback then finishes init.
               BusinessApi.getInstance().fetchUserRole(JsonUtil.toJsonObject(role).toString(),new UserRoleCallback(this));
           }else{
           TrollyManager.getInstance().fetchItems(new TrollyCallback(this));//都去查询一下
               }
       }else{
           //结束刷新
           manager.onInitFinished(true);
       }

    }

    @Override
    public void onFailure(String message) {
        // A failure here ends init with false.
        manager.onInitFinished(false);
    }
}
