/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib, not served by Maven Central): the
 * layout that lets a screen be swiped away. The app keeps the gesture off and this one has no
 * gesture; scrollToFinishActivity finishes the screen at once (no animation).
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableGesture(boolean enable) {
    }

    public void scrollToFinishActivity() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
