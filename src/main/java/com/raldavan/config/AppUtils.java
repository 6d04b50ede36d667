/*
 * Describes this release and device: the release type and its ids are static fields that the type
 * checks compare against, and appContext must be set before any method that reads packages,
 * resources or settings. getDeviceInfoJson gathers screen size, app and system versions, the
 * device id and the push registration id into a DeviceModel and converts it to a JSON tree for
 * requests. A failed package lookup gives 0 or an empty version name instead of throwing.
 */
package com.raldavan.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldavan.model.DeviceModel;
import com.umeng.message.UmengRegistrar;

import java.util.List;

/**
 * 应用信息与版本(发行类型)设置.
 */
public final class AppUtils {

    /**
     * 发行类型: 书城版, 单刊版, 扫码版, 商店版, 分享版
     */
    public static final int TYPE_STORE = 0;
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_QRCODE = 2;
    public static final int TYPE_SHOP = 3;
    public static final int TYPE_SHARE = 4;

    /**
     * 客户端平台: android
     */
    public static final int CLIENT_PLATFORM = 2;

    /**
     * 接口版本
     */
    private static final int API_VERSION = 1;

    /**
     * Aliases of the Configuration orientation constants, to compare with getOrientationValue.
     */
    public static final int landscapeValue = Configuration.ORIENTATION_LANDSCAPE;
    public static final int portraitValue = Configuration.ORIENTATION_PORTRAIT;

    /**
     * 本次发行的类型
     */
    public static int appType = TYPE_STORE;
    /**
     * {apptypeid}
     */
    public static int apiTypeId = 1;
    /**
     * 单刊/扫码版的刊物id
     */
    public static int magazineId = 0;

    /**
     * getOrientationValue, getPackageInfo and getDeviceInfoJson dereference this without a null
     * check, while isDebuggable() returns false when it is null.
     */
    public static Context appContext;
    public static String packageName;
    /**
     * 兑换模式(红包兑换刊物时的搜索/扫码)
     */
    public static boolean exchangeMode = false;

    private AppUtils() {
    }

    public static int getOrientationValue() {
        return appContext.getResources().getConfiguration().orientation;
    }

    public static int getApiTypeId() {
        return apiTypeId;
    }

    public static int getMagazineId() {
        return magazineId;
    }

    public static boolean isSingleType() {
        return appType == TYPE_SINGLE;
    }

    public static boolean isSingleOrQrcodeType() {
        // True for TYPE_SINGLE (1) and TYPE_QRCODE (2); the store, shop and share types give
        // false.
        return appType == TYPE_SINGLE || appType == TYPE_QRCODE;
    }

    public static boolean isShopType() {
        return appType == TYPE_SHOP;
    }

    public static boolean isShareType() {
        return appType == TYPE_SHARE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Flags 0 requests no extra sections; the exception case returns null, which the two
            // version getters turn into 0 or "".
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static boolean isDebuggable() {
        return appContext != null && isDebuggable(appContext);
    }

    public static boolean isDebuggable(Context context) {
        // Reads the debuggable flag of the given context's application info at run time.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null; that and a missing entry both count as not in
        // the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name is checked; a process with a
            // suffixed name is passed over.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 请求中的设备信息 "device"
     */
    public static JsonObject getDeviceInfoJson() {
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        DeviceModel device = new DeviceModel();
        // The ANDROID_ID setting serves as the machine code.
        device.machinecode = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        device.clientplatform = CLIENT_PLATFORM;
        device.apptypeid = getApiTypeId();
        device.appversion = getVersionCode();
        device.bundleid = appContext.getPackageName();
        device.devicemodel = Build.MODEL;
        // Width and height in current pixels joined by "*", e.g. 1080*1920 in portrait; the two
        // swap when the screen is landscape.
        device.resolution = dm.widthPixels + "*" + dm.heightPixels;
        device.systemverion = Build.VERSION.RELEASE;
        device.system = "android";
        device.devicetoken_umeng = UmengRegistrar.getRegistrationId(appContext);
        device.apiversion = API_VERSION;
        // Gson leaves null fields out by default, so a field that could not be filled is missing
        // from the tree rather than present as null.
        return new Gson().toJsonTree(device).getAsJsonObject();
    }
}
