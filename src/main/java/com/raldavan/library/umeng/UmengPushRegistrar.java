/*
 * Process-wide singleton that waits for Umeng push registration and reports the device token to a
 * single listener. register stores the listener, resets retryCount and starts a RegistrationPoller
 * thread. That thread posts a RegistrationResultTask to handler, and the task calls notifySuccess
 * or notifyFailure here.
 */
package com.raldavan.library.umeng;

import android.content.Context;
import android.os.Handler;

/**
 * 描述：UmengPushRegistrar 用于推送的注册
 */
public class UmengPushRegistrar {
    static final int           MAX_RETRY_COUNT = 20;

    /**
     * Incremented by the poller; each register call starts again from 0.
     */
    int                                retryCount      = 0;
    /**
     * Created with the looper of the thread that first calls getInstance, which is where results
     * are delivered, so that thread must have a looper.
     */
    Handler                            handler         = new Handler();
    private static UmengPushRegistrar  instance;
    static Context                     appContext;
    private        RegistrationListener        listener;

    private UmengPushRegistrar() {
    }

    public interface RegistrationListener {
        void onSuccess(String deviceToken);

        void onFailure();
    }

    public static synchronized UmengPushRegistrar getInstance(Context context) {
        if (null == instance) {
            // Only the context passed on the first call is kept; later calls ignore their
            // argument.
            appContext = context;
            instance = new UmengPushRegistrar();
        }
        return instance;
    }

    /**
     * 通知注册成功
     */
    void notifySuccess(String token) {
        if (null != listener) {
            listener.onSuccess(token);
        }
    }

    /**
     * 通知失败
     */
    final void notifyFailure() {
        if (null != listener) {
            listener.onFailure();
        }
    }

    /**
     * 注册
     */
    public void register(RegistrationListener listener) {
        setListener(listener);
        retryCount = 0;
        Thread thread = new Thread(new RegistrationPoller(this));
        thread.start();
    }

    /**
     * 设置ragistrationListener
     */
    public void setListener(RegistrationListener listener) {
        // Only one listener is held, so a newer register call replaces the earlier one.
        this.listener = listener;
    }

}
