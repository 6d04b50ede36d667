/*
 * Stand-in for the swipe-back library's SwipeBackActivityHelper
 * (me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper): creates the screen's SwipeBackLayout.
 * The stand-in does not wrap the screen's views, as its gesture is never used.
 */
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
