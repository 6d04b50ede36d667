/*
 * Tests the home activity's tab host against the local backend server, with the app type set to
 * store and the server list fetched first, as at startup. Each test builds MainActivity through
 * openMain, which records the controller so tearDown can take every opened activity down before
 * the server stops. Tabs are switched by posting TabChangeEvent on the default EventBus, after
 * which select runs the main looper once. Checks then look up each tab's fragment in the fragment
 * manager by the tab's tag, and read the texts visible on screen. The store test also reads the
 * page log file for the In and Out records the tab fragments write as they are hidden and shown.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;
import com.raldavan.config.ApiUrls;
import com.raldavan.config.AppUtils;
import com.raldavan.fragment.BookShelfFragment;
import com.raldavan.fragment.BookstoreFragment;
import com.raldavan.fragment.MineFragment;
import com.raldavan.fragment.TrollyFragment;
import com.raldavan.model.event.TabChangeEvent;
import com.raldavan.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * The home page: its tabs, switched by TabChangeEvent, kept alive across switches with their page
 * statistics, press back twice to exit, and the update extra.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before the fetch below, which is answered by this server.
        server = TestSupport.startServer();
        TestSupport.resetEventBus();
        AppUtils.appType = AppUtils.TYPE_STORE;
        // The server list, as the start fetches it before home opens.
        final boolean[] done = new boolean[1];
        BusinessApi.getInstance().fetchServerList(new Callbacks.ErrorMessageCallback() {
            @Override
            public void onErrorMessage(String message) {
                // Reaching onErrorMessage, with any message, counts as done; onFailure fails setUp
                // instead.
                done[0] = true;
            }

            @Override
            public void onFailure(String error) {
                throw new AssertionError(error);
            }
        });
        // Polls up to 10 s; setUp fails if neither callback has run by then.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        }, 10000));
    }

    @After
    public void tearDown() {
        // Every activity opened through openMain is paused, stopped and destroyed, in opening
        // order, before the server stops.
        for (ActivityController<MainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Filled only by openMain; activities built any other way are not torn down here.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    private MainActivity openMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void select(TabChangeEvent.Tab tab) {
        EventBus.getDefault().post(new TabChangeEvent(tab));
        // waitFor with a condition that never holds and 0 ms runs the main looper once, so the
        // posted event is handled before the checks.
        TestSupport.waitFor(FALSE, 0);
    }

    /** Each TabChangeEvent shows that tab's fragment alone, with its title. */
    @Test
    public void tabChangeEventShowsEachTabFragment() {
        // The bookshelf tab is the one shown right after opening.
        MainActivity main = openMain();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        assertEquals("BOOKSHELF", tabs.getCurrentTabTag());
        assertTrue(fragment(main, "BOOKSHELF") instanceof BookShelfFragment);

        select(TabChangeEvent.Tab.TROLLY);
        assertShown(main, "TROLLY", TrollyFragment.class, "购物车");
        select(TabChangeEvent.Tab.SETTING);
        assertShown(main, "SETTING", MineFragment.class, "我的");
        // The bookstore is reached through the activity's own method rather than an event, then
        // the looper is run once more.
        main.selectBookstore();
        TestSupport.waitFor(FALSE, 0);
        assertShown(main, "BOOKSTORE", BookstoreFragment.class, "书城");
        // The bookshelf fragment stays in the manager, hidden, once another tab is shown.
        assertTrue(fragment(main, "BOOKSHELF").isHidden());
    }

    /**
     * The store keeps its fragment and category list after a switch away and back, and the tab
     * fragments log their page out and in as they are hidden and shown.
     */
    @Test
    public void storeKeepsItsListAcrossTabSwitchesAndLogsPageInOut() throws Exception {
        final MainActivity main = openMain();
        select(TabChangeEvent.Tab.BOOKSTORE);
        // The store's category list loads from the server, so the test waits up to 10 s for a
        // category text; on failure the message lists everything visible.
        boolean listed = TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.visibleTexts(main).contains("时尚");
            }
        }, 10000);
        assertTrue(TestSupport.visibleTexts(main).toString(), listed);
        Fragment store = fragment(main, "BOOKSTORE");
        // Deleted only after the store has first been shown, so the log holds just the records of
        // the switch away and back.
        new File(ApiUrls.LOG_FILE).delete();

        select(TabChangeEvent.Tab.SETTING);
        assertFalse(TestSupport.visibleTexts(main).contains("时尚"));
        select(TabChangeEvent.Tab.BOOKSTORE);

        // The very same instance: switching tabs hides and shows the fragment instead of
        // recreating it.
        assertSame(store, fragment(main, "BOOKSTORE"));
        assertTrue(TestSupport.visibleTexts(main).contains("时尚"));
        List<String> pages = new ArrayList<>();
        File log = new File(ApiUrls.LOG_FILE);
        // A missing log file yields no records, because the loop then iterates the still-empty
        // pages list. Each record is comma-separated; field 3 gives the page number and field 5 In
        // or Out, so entries read like "6 Out".
        for (String line : log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : pages) {
            String[] fields = line.split(",");
            pages.add(fields[3] + " " + fields[5]);
        }
        // store (6) out, me (10) out, store in; me was just added, so it logs no page in.
        assertEquals("[6 Out, 10 Out, 6 In]", pages.toString());
    }

    /** The first back only warns; a second one within 2 s leaves; after 2 s it warns again. */
    @Test
    public void pressBackTwiceToExit() {
        final MainActivity main = openMain();
        // The first press shows its message through a platform Toast with the custom layout, read
        // back with ShadowToast.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.my_toast_textview)).getText().toString());
        // timerFinished marks the end of the 2 s window; waiting up to 3 s for it makes the next
        // press count as a first press again.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.timerFinished;
            }
        }, 3000));
        // Counts as a first press again, since the window has run out.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Within the new window, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Checks the current tag, the shown fragment's type and visibility, that every other tab
     * fragment is absent or hidden, and that the last visible text is the tab's title.
     */
    private static void assertShown(MainActivity main, String tag, Class<?> type, String title) {
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        assertEquals(tag, tabs.getCurrentTabTag());
        Fragment shown = fragment(main, tag);
        assertTrue(type.isInstance(shown));
        assertTrue(shown.isVisible());
        for (TabChangeEvent.Tab other : TabChangeEvent.Tab.values()) {
            Fragment fragment = fragment(main, other.name());
            assertTrue(other.name(), fragment == null || fragment == shown || fragment.isHidden());
        }
        List<String> texts = TestSupport.visibleTexts(main);
        // The title is expected as the last entry of visibleTexts, so the list must not be empty.
        assertEquals(title, texts.get(texts.size() - 1));
    }

    private static Fragment fragment(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * A condition that never holds, so waitFor simply runs the looper for the given time.
     */
    private static final Callable<Boolean> FALSE = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return false;
        }
    };
}
