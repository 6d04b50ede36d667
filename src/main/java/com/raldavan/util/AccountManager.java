package com.raldavan.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面的记录; 登出或账户刷新时关闭这些界面, 由调用者再打开登录页或主页.
 */
public final class AccountManager {

    private static AccountManager instance;
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    private AccountManager() {
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /**
     * 登出: 关闭打开的界面
     */
    public void logout() {
        finishAll();
    }

    /**
     * 账户信息变化(如购买后): 关闭打开的界面
     */
    public void refresh() {
        finishAll();
    }

    private void finishAll() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
