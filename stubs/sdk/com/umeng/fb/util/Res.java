/*
 * Stand-in for the Umeng feedback SDK's Res (com.umeng.fb.util.Res): the package whose resources
 * the feedback screen uses. The stand-in screen builds its views in code and needs none.
 */
package com.umeng.fb.util;

public class Res {

    public static void setPackageName(String name) {
    }
}
