/*
 * Stand-in for the swipe-back library's SwipeBackActivityBase
 * (me.imid.swipebacklayout.lib.app.SwipeBackActivityBase): what a swipe-back screen offers.
 */
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
