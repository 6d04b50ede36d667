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
        // A screen that calls this from its own finish() is finished again: the list is emptied
        // first, so that call finds nothing left to close.
        List<WeakReference<Activity>> open = new ArrayList<WeakReference<Activity>>(activities);
        activities.clear();
        for (WeakReference<Activity> ref : open) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
