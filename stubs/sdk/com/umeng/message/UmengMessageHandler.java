/*
 * Stand-in for the Umeng push SDK's UmengMessageHandler (com.umeng.message.UmengMessageHandler):
 * handleMessage shows the message's notification; apps override its hooks.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public UmengMessageHandler() {
    }

    /** Shows the notification that getNotification builds. */
    public void handleMessage(Context context, UMessage message) {
        Notification notification = getNotification(context, message);
        if (notification != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(message.msg_id == null ? 0 : message.msg_id.hashCode(), notification);
        }
    }

    /** A silent message: nothing is shown by default. */
    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    /** A plain notification with the message's title, text and ticker. */
    public Notification getNotification(Context context, UMessage message) {
        return new Notification.Builder(context)
                .setSmallIcon(getSmallIconId(context, message))
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setTicker(message.ticker)
                .setAutoCancel(true)
                .build();
    }

    /** The app's icon as a bitmap (null when it has none). */
    public Bitmap getLargeIcon(Context context, UMessage message) {
        return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, message));
    }

    /** The app's icon, or the system's notification icon. */
    public int getSmallIconId(Context context, UMessage message) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
    }
}
