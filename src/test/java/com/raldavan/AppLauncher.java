package com.raldavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.raldavan.activity.SplashActivity;
import com.raldavan.model.event.TabChangeEvent;
import com.raldavan.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the backend stand-in, launches the launcher activity
 * under Robolectric as a first-time user would, follows each screen that gets started (guide,
 * login, home) and prints each screen's class and visible texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        BackendServer server = TestSupport.startServer();
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print(screen);
            for (int step = 0; step < 6; step++) {
                Intent next = TestSupport.awaitStarted(15000);
                if (next == null) {
                    break;
                }
                screen = TestSupport.open(next);
                print(screen);
                if (!act(screen)) {
                    break;
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Does what a first-time user does on the screen; false when there is nothing more to do. */
    private boolean act(Activity screen) {
        String name = screen.getClass().getSimpleName();
        if (name.equals("GuideActivity")) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.myPager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            MiscTestSupport.pause(100);
            for (int i = 0; i < pager.getChildCount(); i++) {
                android.view.View button = pager.getChildAt(i).findViewById(R.id.imgBtn);
                if (button != null && button.getVisibility() == android.view.View.VISIBLE) {
                    button.performClick();
                    return true;
                }
            }
            return false;
        }
        if (name.equals("LoginActivity")) {
            screen.findViewById(R.id.login_tv_traveler).performClick();
            return true;
        }
        if (name.equals("MainActivity")) {
            // Robolectric's TabHost keeps the tab specs itself and leaves the TabWidget empty, so
            // the tabs are found by their tags (one per TabChangeEvent.Tab).
            TabHost tabs = (TabHost) screen.findViewById(android.R.id.tabhost);
            for (TabChangeEvent.Tab tab : TabChangeEvent.Tab.values()) {
                if (shadowOf(tabs).getSpecByTag(tab.name()) != null) {
                    tabs.setCurrentTabByTag(tab.name());
                    System.out.println("  tab " + tabs.getCurrentTabTag());
                    print(screen);
                }
            }
            return false;
        }
        return false;
    }

    /** Never holds: waitFor then runs the main looper for the whole time, as replies come in. */
    private static final java.util.concurrent.Callable<Boolean> NEVER =
            new java.util.concurrent.Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return false;
                }
            };

    private static void print(Activity screen) {
        TestSupport.waitFor(NEVER, 1500);
        System.out.println("== " + screen.getClass().getName());
        for (String text : TestSupport.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
    }
}
