/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize; not served by Maven Central, needs
 * the share platforms apps and Umeng servers): an image to share, from a resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
