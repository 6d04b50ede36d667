/*
 * Stand-in for the Umeng feedback SDK's Res (com.umeng.fb.util.Res): the package whose resources
 * the feedback screen uses. The stand-in screen builds its views in code, so it only keeps it.
 */
package com.umeng.fb.util;

public class Res {

    private static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }
}
