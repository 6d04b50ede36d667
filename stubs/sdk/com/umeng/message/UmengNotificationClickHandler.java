/*
 * Stand-in for the Umeng push SDK's UmengNotificationClickHandler
 * (com.umeng.message.UmengNotificationClickHandler): apps override dealWithCustomAction, which the
 * PushAgent stand-in calls when a notification is opened.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public UmengNotificationClickHandler() {
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
