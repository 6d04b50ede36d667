/*
 * Runs on the thread that UmengPushRegistrar.register starts and checks once a second whether the
 * device is registered with Umeng, counting attempts in the owner's retryCount. When polling ends,
 * it posts a RegistrationResultTask to the owner's handler to report the outcome.
 */
package com.raldavan.library.umeng;

import com.umeng.message.UmengRegistrar;

/**
 * 描述：注册的轮询
 */
class RegistrationPoller implements Runnable {

    final UmengPushRegistrar owner;

    RegistrationPoller(UmengPushRegistrar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // With retryCount starting at 0 and the test using <=, up to 21 one-second sleeps happen
        // before polling gives up.
        while ((!UmengRegistrar.isRegisteredToUmeng(UmengPushRegistrar.appContext))
                && (owner.retryCount <= UmengPushRegistrar.MAX_RETRY_COUNT)) {
            try {
                Thread.sleep(1000);
                owner.retryCount++;
            } catch (InterruptedException e) {
                owner.notifyFailure();
                e.printStackTrace();
            }
        }

        owner.handler.post(new RegistrationResultTask(this));
    }
}
