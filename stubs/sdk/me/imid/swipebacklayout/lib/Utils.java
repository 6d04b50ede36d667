/*
 * Stand-in for the swipe-back library's Utils (me.imid.swipebacklayout.lib.Utils). A screen is
 * made see-through only while it is swiped; the stand-in has no swipe, so nothing changes.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;

public class Utils {

    public static void convertActivityToTranslucent(Activity activity) {
    }
}
