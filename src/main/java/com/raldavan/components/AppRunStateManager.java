/*
 * Posts a SynDataEvent on the EventBus when the app appears to be in the background. Both
 * MainActivity's foreground flag and AppUtils' foreground check must agree.
 */
package com.raldavan.components;

import android.content.Context;

import com.raldavan.activity.MainActivity;
import com.raldavan.config.AppUtils;
import com.raldavan.model.event.SynDataEvent;
import com.raldavan.util.DebugLog;
import de.greenrobot.event.EventBus;

/**
 * App 运行状态管理类,
 * 检测APP 是否切换到了后台,切换到后台时发送同步数据事件.
 */
public class AppRunStateManager {

    private AppRunStateManager(){}

    private static AppRunStateManager instance;
    public static synchronized AppRunStateManager getInstance(){
        if(instance==null){
            instance = new AppRunStateManager();
        }
        return instance;
    }

    public void checkBackground(Context context){
        // Both checks must report background. Each qualifying call posts another event, and
        // nothing suppresses repeats.
        if(!MainActivity.isForeground){
            if(!AppUtils.isAppInForeground(context)){
                DebugLog.debug("app run behind....");
                EventBus.getDefault().post(new SynDataEvent());
            }
        }
    }
}
