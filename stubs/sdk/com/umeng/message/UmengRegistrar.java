/*
 * Stand-in for the Umeng push SDK's UmengRegistrar (com.umeng.message.UmengRegistrar): the
 * registration state of the PushAgent stand-in.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static boolean isRegisteredToUmeng(Context context) {
        PushAgent agent = PushAgent.current();
        return agent != null && agent.isEnabled();
    }

    /** The device's registration id, "" before registration. */
    public static String getRegistrationId(Context context) {
        PushAgent agent = PushAgent.current();
        return agent == null ? "" : agent.getRegistrationId();
    }
}
