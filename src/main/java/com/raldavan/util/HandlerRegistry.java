/*
 * Keeps one static map from integer keys to Android Handlers, so code with no reference to a
 * screen can post messages to it by key. Callers register a Handler under a key, send messages or
 * empty messages by that key, and remove it when done; sends to an unregistered key are dropped
 * silently. The map is static, so the instance from getInstance and the static methods all share
 * it.
 */
package com.raldavan.util;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * Handler的静态寄存器,无继承关系的界面之间可以通过静态寄存器进行跳转和消息跳转.
 */
public class HandlerRegistry {

    private static HashMap<Integer, Handler> handlers = new HashMap<Integer, Handler>();

    // -------------------------------------------------------------------------
    // 单实例操作
    // -------------------------------------------------------------------------
    public HandlerRegistry() {
        if (handlers == null) {
            handlers = new HashMap<Integer, Handler>();
        }
    }

    private static HandlerRegistry instance = null;

    public static HandlerRegistry getInstance() {
        if (instance == null) {
            instance = new HandlerRegistry();
        }
        return instance;
    }

    // -------------------------------------------------------------------------
    // 方法
    // -------------------------------------------------------------------------
    public static synchronized void removeHandler(int key) {
        handlers.remove(Integer.valueOf(key));
    }

    public static synchronized void sendEmptyMessage(final int key, final int type) {
        synchronized (handlers) {
            Handler handler = handlers.get(key);
            if (handler != null) {
                Logger.log("sendEmptyMessage,type=" + type);
                handler.sendEmptyMessage(type);
            }
        }
    }

    public static synchronized void registerHandler(int key, Handler handler) {
        // Registering an existing key replaces the earlier Handler.
        handlers.put(key, handler);
    }

    public static synchronized void sendMessage(final int key, Message msg) {
        synchronized (handlers) {
            Handler handler = handlers.get(key);
            // A null message is dropped, as is a send to a key with no Handler.
            if (handler != null && msg != null) {
                Logger.log("sendEmptyMessage,msg=" + msg.toString());
                handler.sendMessage(msg);
            }
        }
    }

    public static boolean hasHandler(int key) {
        return handlers.containsKey(key);
    }
}
