/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize; not served by Maven Central, needs
 * the share platforms apps and Umeng servers): the share configuration: the platforms the panel lists and the
 * platform handlers by request code.
 */
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private static SocializeConfig instance;

    private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

    public static synchronized SocializeConfig getSocializeConfig() {
        if (instance == null) {
            instance = new SocializeConfig();
        }
        return instance;
    }

    /** The handler registered for a request code, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    /** The Sina sign-in page's return address; no sign-in happens here. */
    public void setSinaCallbackUrl(String url) {
    }

    public void setPlatforms(SHARE_MEDIA... medias) {
        platforms.clear();
        platforms.addAll(Arrays.asList(medias));
    }

    /** The platforms the share panel lists, in order. */
    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }
}
