/*
 * Runs the app's launch routes under Robolectric. Each test builds SplashActivity or fires a push
 * click, then follows the chain of started screens through expectStarted, which takes the next
 * started intent within a time limit and checks its class. setUp selects store mode and clears the
 * pending push and the init-finished, guide-shown and logged-in flags, so each test starts as a
 * first run unless it sets flags itself.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.stubs.BackendServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;


/**
 * The start from the launcher: splash → guide → login → home, the logged-in route, and the push
 * path (a notification opened before the app runs).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.resetEventBus();
        AppUtils.appType = AppUtils.TYPE_STORE;
        AppPrefs.pushMessage = null;
        AppPrefs.initFinished = false;
        AppPrefs.setGuideShown(false);
        AppPrefs.setLogined(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * First run: the guide, whose last page leads to login (home afterwards, no back button);
     * login's guest link goes home. The next start skips the guide.
     */
    @Test
    public void firstRunGoesGuideLoginHomeAndNextStartSkipsGuide() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        GuideActivity guide = TestSupport.open(expectStarted(GuideActivity.class, 15000));
        final ViewPager pager = (ViewPager) guide.findViewById(R.id.myPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three guide pages.
        pager.setCurrentItem(2);
        final View[] button = new View[1];
        // The pager can hold more than one page as children, so every attached child is scanned
        // for a visible imgBtn, for up to 2000 ms.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View b = pager.getChildAt(i).findViewById(R.id.imgBtn);
                    if (b != null && b.getVisibility() == View.VISIBLE) {
                        button[0] = b;
                    }
                }
                return button[0] != null;
            }
        }, 2000);
        button[0].performClick();

        Intent loginIntent = expectStarted(LoginActivity.class, 1000);
        // Each default is the opposite of the expected value, so a missing extra fails the check
        // just as a wrong one does.
        assertTrue(loginIntent.getBooleanExtra("forward_home", false));
        assertFalse(loginIntent.getBooleanExtra("show_back", true));
        LoginActivity login = TestSupport.open(loginIntent);
        assertTrue(TestSupport.visibleTexts(login).containsAll(Arrays.asList("验证码登录", "密码登录", "随便看看")));
        // The guest link starts home and finishes the login screen.
        login.findViewById(R.id.login_tv_traveler).performClick();
        expectStarted(MainActivity.class, 1000);
        assertTrue(login.isFinishing());

        // The guide-shown flag set during the first run is kept, so the second splash goes
        // straight to login, because the user is still not logged in.
        Robolectric.buildActivity(SplashActivity.class).setup();
        expectStarted(LoginActivity.class, 15000);
    }

    @Test
    public void loggedInUserGoesHome() {
        // With both flags set, the splash skips both guide and login.
        AppPrefs.setGuideShown(true);
        AppPrefs.setLogined(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        expectStarted(MainActivity.class, 15000);
    }

    /**
     * A new-magazine notification opened before the app runs: splash inits, then home opens on
     * the store tab (the tab event is posted before home exists).
     */
    @Test
    public void pushBeforeStartOpensHomeOnStoreTab() {
        // initFinished is still false from setUp, so the click starts the splash page with
        // EXTRA_INIT set instead of opening a page directly.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).clickNotification(message("newmagazine"));
        Intent splash = expectStarted(SplashActivity.class, 1000);
        assertTrue(splash.getBooleanExtra(SplashActivity.EXTRA_INIT, false));
        TestSupport.open(splash);
        // Home is opened only after the tab event was posted, yet it comes up on BOOKSTORE with
        // that fragment visible.
        MainActivity main = TestSupport.open(expectStarted(MainActivity.class, 15000));
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        assertEquals("BOOKSTORE", tabs.getCurrentTabTag());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("BOOKSTORE").isVisible());
    }

    /**
     * A red-packet notification opens the packet page with forward_home; leaving it goes home.
     */
    @Test
    public void pushedPageWithForwardHomeGoesHomeOnBack() {
        // Marks start-up as done, so this push click opens the packet page directly instead of
        // going through the splash.
        AppPrefs.initFinished = true;
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).clickNotification(message("newbonus"));
        Intent detailIntent = expectStarted(BonusDetailActivity.class, 1000);
        assertTrue(detailIntent.getBooleanExtra("forward_home", false));
        BonusDetailActivity detail = Robolectric.buildActivity(BonusDetailActivity.class, detailIntent)
                .create().start().resume().get();
        // Back on a page started with forward_home starts home and finishes the page.
        detail.onBackPressed();
        expectStarted(MainActivity.class, 1000);
        assertTrue(detail.isFinishing());
    }

    private static UMessage message(String type) {
        UMessage message = new UMessage();
        // The id is prefixed with the type, so the two push kinds used here get different ids;
        // custom carries the type as JSON.
        message.msg_id = "m-" + type;
        message.title = type;
        message.custom = "{\"type\":\"" + type + "\"}";
        return message;
    }

    private static Intent expectStarted(Class<?> screen, long millis) {
        // awaitStarted gives null when nothing starts in time; the assertNotNull turns that into a
        // message naming the expected screen, and the class is compared by full name.
        Intent intent = TestSupport.awaitStarted(millis);
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
