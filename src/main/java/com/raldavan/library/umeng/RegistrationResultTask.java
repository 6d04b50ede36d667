/*
 * Runs on the registrar's handler after polling ends and checks registration again, so the
 * listener gets the registration id on success and onFailure otherwise, whatever ended the
 * polling.
 */
package com.raldavan.library.umeng;

import com.umeng.message.UmengRegistrar;

/**
 * 描述：RegistrationResultTask 回调注册结果
 */
class RegistrationResultTask implements Runnable {

    final RegistrationPoller poller;

    RegistrationResultTask(RegistrationPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {

        if (UmengRegistrar.isRegisteredToUmeng(UmengPushRegistrar.appContext)) {
            String regi = UmengRegistrar.getRegistrationId(
                    UmengPushRegistrar.appContext);
            poller.owner.notifySuccess(regi);

        } else {
            poller.owner.notifyFailure();

        }
    }
}
