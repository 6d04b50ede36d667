package com.raldavan.components;

import com.raldavan.business.BonusManager;
import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;

/**
 * App 的Session 工具类.
 * 使用AppSessionHelper.clearSession()可以清除当前的会话状态,并且恢复到默认状态.
 */
public class AppSessionHelper {

    /**
     * 无操作.
     */
    public static void noop(){}

    /**
     * 清除当前的Session,并且重置APP的状态.
     * 1.清理Prefs 的相关session
     * 2.清除运行过程中的变量值
     */
    public static void clearSession(){
        //1.
        AppPrefs.setLogined(false);
        // Super-VIP level and user id go back to 0, the logged-out default.
        AppPrefs.setSuperVip(0);
        AppPrefs.setUserId(0);
        //2.
        TrollyManager.getInstance().setItems(null);
        // Both bonus caches go, so the next user's red packets are fetched anew.
        BonusManager.getInstance().reset();
    }
}
