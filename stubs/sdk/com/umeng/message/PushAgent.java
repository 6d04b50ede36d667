/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message.PushAgent; the SDK is not served
 * by Maven Central and needs Umeng's servers). It keeps the app's handlers, registers
 * at once on enable(), and lets a test deliver a message or click a notification the way the SDK
 * would call the app's handlers: deliverMessage, deliverCustomMessage, clickNotification.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private Context context;
    private boolean enabled;
    private String registrationId = "";
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent() {
    }

    /** The agent of this process; it keeps the application context of the latest caller. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /** Turns push on; the device gets its registration id (derived from the package name). */
    public void enable() {
        enabled = true;
        registrationId = UUID.nameUUIDFromBytes(("umeng:" + context.getPackageName()).getBytes()).toString();
    }

    public void onAppStart() {
    }

    /** The stand-in writes no SDK log, so the switch changes nothing. */
    public void setDebugMode(boolean debugMode) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    /** Tags this device with an alias on Umeng's servers (none here); fails before enable(). */
    public synchronized void addAlias(String alias, String type) throws Exception {
        if (!enabled) {
            throw new IllegalStateException("push is not enabled");
        }
    }

    /** The agent, or null before any getInstance; the context is left as it is. */
    static synchronized PushAgent current() {
        return instance;
    }

    boolean isEnabled() {
        return enabled;
    }

    String getRegistrationId() {
        return enabled ? registrationId : "";
    }

    /** Test hook: a "notification" message arrives, as the SDK hands it to the message handler. */
    public void deliverMessage(UMessage message) {
        if (enabled && messageHandler != null) {
            messageHandler.handleMessage(context, message);
        }
    }

    /** Test hook: a "custom" (silent) message arrives. */
    public void deliverCustomMessage(UMessage message) {
        if (enabled && messageHandler != null) {
            messageHandler.dealWithCustomMessage(context, message);
        }
    }

    /** Test hook: the user opens a notification whose action is "go custom". */
    public void clickNotification(UMessage message) {
        if (clickHandler != null) {
            clickHandler.dealWithCustomAction(context, message);
        }
    }
}
