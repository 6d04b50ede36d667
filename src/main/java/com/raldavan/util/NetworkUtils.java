/*
 * Reports the active network through the system ConnectivityManager: its type name, or "NONE" when
 * nothing is connected, and whether it is a mobile data connection. Both queries go through
 * getActiveNetwork, which yields null when either the service or an active network is absent.
 */
package com.raldavan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * @return 当前网络的类型名称(如 WIFI, MOBILE), 无网络时为 "NONE"
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? "NONE" : info.getTypeName();
    }

    /**
     * @return 是否在使用移动网络
     */
    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
