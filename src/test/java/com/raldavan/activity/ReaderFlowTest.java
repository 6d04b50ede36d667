/*
 * Exercises the magazine reader activities end to end under Robolectric against the local backend
 * server. Each test opens MainActivity, taps the first bookstore cover to get the reader intent,
 * builds the reader with openReader, then drives its pager, bottom bar, dialogs and touch events.
 * start() clears prefs, saved pages and Glide's caches, empties the trolly and runs the init chain
 * to completion, so every test begins from the same state; the public static helpers can be reused
 * by other tests. Portrait and landscape readers hand over by starting a new intent, which rotate
 * and the zoom test catch with TestSupport.awaitStarted. Most waits poll with waitFor; the IDLE
 * condition turns a wait into plain looper time.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.widget.TabHost;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.business.TrollyManager;
import com.raldavan.business.PageCache;
import com.raldavan.components.AppInitManager;
import com.raldavan.config.ApiUrls;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.util.Prefs;
import com.raldavan.widget.CircleProgressBar;
import com.raldavan.stubs.BackendServer;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The reader opened from the store: pages, free-page limit and buy prompt, catalogue jump,
 * rotation and landscape spreads, tap and zoom, offline download with its percent.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderFlowTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
    }

    /** Fresh app state, the backend stand-in, and the app's init chain run as SplashActivity runs it. */
    public static BackendServer start() throws Exception {
        // Cleared before anything reads prefs, which also drops any login and reading rights an
        // earlier test set.
        Prefs.clearAll();
        // Pages are removed before the server starts so no saved file or download state makes an
        // issue look downloaded already.
        forgetAllPages();
        BackendServer server = TestSupport.startServer();
        // An empty trolly, so the buy test's containsMagazine check can only pass through the add
        // action.
        TrollyManager.getInstance().setItems(new ArrayList<TrollyItemModel>());
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).enable();
        final boolean[] done = new boolean[1];
        // The listener's success flag is ignored; only the callback's arrival is awaited, failing
        // after 15 s if it never comes.
        AppInitManager.getInstance().init(RuntimeEnvironment.getApplication(), new AppInitManager.InitListener() {
            @Override
            public void onInitFinished(boolean success) {
                done[0] = true;
            }
        });
        assertTrue(TestSupport.waitFor(flag(done), 15000));
        return server;
    }

    @After
    public void tearDown() {
        // Prefs are cleared again so login and reader settings do not carry into other test
        // classes.
        server.stop();
        Prefs.clearAll();
    }

    @Test
    public void storeIssuePagesToTheFreeLimitThenOffersToBuy() {
        final PortraitReadActivity reader = openFirstStoreIssue().get();
        // In portrait each pager item is one page, so the adapter count equals the issue's page
        // count.
        assertEquals(reader.getClassItem().getCount().intValue(), reader.pager.getAdapter().getCount());
        // the shown page's image is fetched from the page server
        final String firstPage = reader.getPageNames().get(0).replace(server.baseUrl(), "");
        // Page names are full URLs under the server's base URL; the path left after stripping it
        // is what the request log should contain.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests().toString().contains(firstPage);
            }
        }, 5000));
        // The free limit is toll minus one: for toll 5 it is 4, and screenLimit must hold the same
        // value.
        int limit = reader.getClassItem().getToll() - 1;
        assertEquals(limit, reader.screenLimit);
        // currentPage is one-based while pager items are zero-based, so item 3 is page 4.
        for (int item = 1; item < limit; item++) {
            reader.pager.setCurrentItem(item);
            // Runs the looper for 50 ms so the page change callbacks run before the check.
            TestSupport.waitFor(IDLE, 50);
            assertEquals(item + 1, reader.currentPage);
        }
        // No prompt yet while inside the free range.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Jumping past the limit, e.g. to item 6 with a limit of 4, must be pulled back to item 4
        // and open the buy prompt.
        reader.pager.setCurrentItem(limit + 2);
        TestSupport.waitFor(IDLE, 50);
        assertEquals(limit, reader.pager.getCurrentItem());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        // The prompt's text, gathered from every TextView in its window, must include the reader's
        // price text.
        assertTrue(allText(prompt.getWindow().getDecorView()).contains(reader.getPriceText()));
        // Choosing add-to-trolly must start TrollyActivity and put this issue's magazine into the
        // trolly.
        clickText(prompt.getWindow().getDecorView(), reader.getString(R.string.action_message_add_to_trolly));
        Intent trolly = TestSupport.awaitStarted(3000);
        assertEquals(TrollyActivity.class.getName(), trolly.getComponent().getClassName());
        assertTrue(TrollyManager.getInstance().containsMagazine(reader.getClassItem().getMagazineid()));
    }


    @Test
    public void catalogueComesFromServerThenDbAndATapJumpsTheReader() {
        // Logged in with reading rights before the reader opens.
        readingRights();
        final PortraitReadActivity reader = openFirstStoreIssue().get();
        // hasCatalogs turns true once the catalogue has loaded; the request log must then show the
        // catalog path for this issue id.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reader.hasCatalogs;
            }
        }, 5000));
        assertTrue(server.requests().toString().contains("/catalog/catalog_" + reader.getClassItem().getIssueid()));
        reader.findViewById(R.id.tv_item_reader_cata).performClick();
        Intent intent = TestSupport.awaitStarted(3000);
        assertEquals(CatalogActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run started intents by itself, so the catalog activity is built
        // from the captured intent.
        final CatalogActivity catalog = TestSupport.open(intent);
        final RecyclerView list = ((SuperRecyclerView) catalog.findViewById(R.id.rc_magitem)).getRecyclerView();
        // More than two rows are needed because the third row is the one tapped.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getChildCount() > 2;
            }
        }, 5000));
        View row = list.getChildAt(2);
        // The row's index is a page number in the catalogue; the reader adds the issue's start, so
        // index 3 with start 2 lands on page 5 and pager item 4.
        int page = Integer.parseInt(((TextView) row.findViewById(R.id.tv_cataIndex)).getText().toString());
        row.findViewById(R.id.rl_catalog).performClick();
        TestSupport.waitFor(IDLE, 100);
        assertTrue(catalog.isFinishing());
        assertEquals(page + reader.getClassItem().getStart(), reader.currentPage);
        assertEquals(reader.currentPage - 1, reader.pager.getCurrentItem());
    }

    @Test
    public void rotationSwitchesToTwoPageSpreadsAndBack() {
        // With the landscape preference on, turning the device is expected to start the landscape
        // reader.
        AppPrefs.setReaderLandscape(true);
        ActivityController<PortraitReadActivity> portrait = openFirstStoreIssue();
        int pages = portrait.get().getClassItem().getCount();
        int toll = portrait.get().getClassItem().getToll();
        ActivityController<LanscapeReadActivity> landscape = openReader(LanscapeReadActivity.class, rotate(portrait, "+land"));
        assertTrue(portrait.get().isFinishing());
        // Page 1 stands alone, then pages pair up: 9 pages give 9/2+1 = 5 spreads, and 10 pages
        // give 6 with page 10 alone in the last.
        assertEquals(pages / 2 + 1, landscape.get().pager.getAdapter().getCount());
        // The free limit in spreads: toll 5 gives (5-1)/2 = 2.
        assertEquals((toll - 1) / 2, landscape.get().screenLimit);
        assertEquals(0, landscape.get().pager.getCurrentItem());
        // spread 0 holds page 1 alone on the right, the others two pages
        int single = 0;
        int doubled = 0;
        // Only spreads the pager has already laid out as children are counted; exactly one of them
        // may hold a single right page.
        for (int i = 0; i < landscape.get().pager.getChildCount(); i++) {
            View spread = landscape.get().pager.getChildAt(i);
            boolean left = spread.findViewById(R.id.iv_reader_leftpage).getVisibility() == View.VISIBLE;
            boolean right = spread.findViewById(R.id.iv_reader_rightpage).getVisibility() == View.VISIBLE;
            single += !left && right ? 1 : 0;
            doubled += left && right ? 1 : 0;
        }
        assertEquals(1, single);
        assertTrue(doubled > 0);
        // Turning back with +port must start the portrait reader again.
        Intent back = rotate(landscape, "+port");
        assertEquals(PortraitReadActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void downloadRunsToCompleteAndShowsAPercent() {
        readingRights();
        ActivityController<PortraitReadActivity> controller = openFirstStoreIssue();
        final PortraitReadActivity reader = controller.get();
        downloadToTheEnd(reader);
        int pages = reader.getClassItem().getCount();
        // Each page is saved as downloadKey plus its one-based number and .mg, pages 1 to count.
        for (int i = 1; i <= pages; i++) {
            assertTrue(new File(reader.downloadKey + i + ".mg").exists());
        }
        assertEquals(100, ((CircleProgressBar) reader.findViewById(R.id.item_reader_bottom_download_progress)).getProgress());
        // The first reader is taken down before reopening, so the second reads the saved state
        // rather than a live download.
        controller.pause().stop().destroy();

        // the same issue opened again shows its state and a percent, not a page count
        final PortraitReadActivity again = openReader(PortraitReadActivity.class, reader.getIntent()).get();
        // Opened from the same intent, the bottom bar must report DOWNLOADED and 100 percent
        // straight away.
        assertEquals(PageCache.DownloadState.DOWNLOADED, again.bottomView.getCurrentDownloadState());
        assertEquals(100, ((CircleProgressBar) again.findViewById(R.id.item_reader_bottom_download_progress)).getProgress());
    }

    @Test
    public void landscapeStoreOpenTapTogglesMenuDoubleTapZoomsThePage() {
        readingRights();
        AppPrefs.setReaderLandscape(true);
        // Qualifiers are set before home is built, so the cover tap starts the landscape reader.
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<LanscapeReadActivity> controller = openStoreIssue(home, LanscapeReadActivity.class);
        LanscapeReadActivity reader = controller.get();
        // Pager item 1 is the second spread, holding pages 2 and 3, so currentPage is 2.
        reader.pager.setCurrentItem(1);
        TestSupport.waitFor(IDLE, 100);
        assertEquals(2, reader.currentPage);
        View right = null;
        // The spread fragment at position 1 gives the right page view, page 3.
        for (Fragment f : reader.getSupportFragmentManager().getFragments()) {
            if (f instanceof LanscapeReadActivity.PlaceholderFragment && ((LanscapeReadActivity.PlaceholderFragment) f).position == 1) {
                right = f.getView().findViewById(R.id.iv_reader_rightpage);
            }
        }
        assertTrue(reader.getActionBar().isShowing());
        // A single tap hides the action bar; idling 500 ms lets the single-tap delay run out so
        // the tap is not taken as half of a double tap.
        tap(right, 0);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertFalse(reader.getActionBar().isShowing());

        // Two taps 100 ms apart, timed well after the first tap, make a double tap that starts the
        // portrait reader on the tapped page.
        tap(right, 1000);
        tap(right, 1100);
        Intent zoomed = TestSupport.awaitStarted(3000);
        assertTrue(reader.isFinishing());
        // Only paused: the landscape reader is finishing, and the portrait one is built from the
        // started intent.
        controller.pause();
        PortraitReadActivity page = openReader(PortraitReadActivity.class, zoomed).get();
        // Page 3, the right page of spread 1, which is pager item 2 in portrait.
        assertEquals(3, page.currentPage);
        assertEquals(2, page.pager.getCurrentItem());
    }

    /**
     * Sends a down and an up event 50 ms apart at (10, 10), using at as the gesture's clock so
     * callers can space taps in time.
     */
    private static void tap(View view, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Presses the bottom bar's download button and waits for the whole issue. */
    public static void downloadToTheEnd(final ReaderMainActivity reader) {
        // DOWNLOADING must be reported right after the click; the issue then has up to 15 s to
        // finish.
        reader.findViewById(R.id.fl_download).performClick();
        assertEquals(PageCache.DownloadState.DOWNLOADING, reader.bottomView.getCurrentDownloadState());
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reader.bottomView.getCurrentDownloadState() == PageCache.DownloadState.DOWNLOADED;
            }
        }, 15000));
    }

    /** No page of an earlier test on disk, in the download states or in Glide's caches. */
    private static void forgetAllPages() throws InterruptedException {
        // The parent of issue 0's image folder holds one folder per issue; each name is passed to
        // clearCache before its files and the folder are deleted. A missing parent gives null and
        // skips the loop.
        File[] issues = new File(String.format(ApiUrls.IMG_DIR_FORMAT, "0")).getParentFile().listFiles();
        for (int i = 0; issues != null && i < issues.length; i++) {
            PageCache.getInstance().clearCache(issues[i].getName());
            File[] files = issues[i].listFiles();
            for (int j = 0; files != null && j < files.length; j++) {
                files[j].delete();
            }
            issues[i].delete();
        }
        // The memory cache is cleared here, but clearDiskCache runs on a new thread that join
        // waits for, as Glide requires it off the main thread.
        final Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        glide.clearMemory();
        Thread disk = new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
        disk.start();
        disk.join();
    }

    /** Logged in with a reading right to every magazine, as the role reply records it. */
    public static void readingRights() {
        // User 7 gets the largest role value for each magazine id listed; other ids get no right.
        AppPrefs.setLogined(true);
        AppPrefs.setUserId(7);
        for (int mag : new int[]{101, 102, 201, 202, 301, 302}) {
            AppPrefs.setRoleValue(7, mag, Integer.MAX_VALUE);
        }
    }

    /** Turns the device and returns the reader the turned one started. */
    static Intent rotate(ActivityController<? extends ReaderMainActivity> controller, String qualifier) {
        // New qualifiers alone do not reach the activity; configurationChange delivers a copy of
        // the resulting configuration, and the reader it starts is caught within 3 s.
        RuntimeEnvironment.setQualifiers(qualifier);
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        controller.configurationChange(config);
        return TestSupport.awaitStarted(3000);
    }

    // ------------------------------------------------------------------ helpers

    public static ActivityController<PortraitReadActivity> openFirstStoreIssue() {
        // Builds a new home activity each call and opens the portrait reader from its first store
        // cover.
        return openStoreIssue(Robolectric.buildActivity(MainActivity.class).setup().get(), PortraitReadActivity.class);
    }

    /** Taps the first magazine of the bookstore tab; the reader started must be cls. */
    public static <T extends ReaderMainActivity> ActivityController<T> openStoreIssue(MainActivity home, Class<T> cls) {
        // The tab is switched directly on the TabHost, then the poll waits up to 15 s for the
        // store fragment's view and at least one row in its list.
        final TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("BOOKSTORE");
        final Fragment[] store = new Fragment[1];
        final MainActivity main = home;
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                store[0] = main.getSupportFragmentManager().findFragmentByTag("BOOKSTORE");
                if (store[0] == null || store[0].getView() == null) {
                    return false;
                }
                RecyclerView list = ((SuperRecyclerView) store[0].getView().findViewById(R.id.rc_magitem)).getRecyclerView();
                return list.getChildCount() > 0;
            }
        }, 15000));
        RecyclerView list = ((SuperRecyclerView) store[0].getView().findViewById(R.id.rc_magitem)).getRecyclerView();
        // The first row's cover is clicked; the started intent must target cls.
        list.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        Intent intent = TestSupport.awaitStarted(3000);
        return openReader(cls, intent);
    }

    public static <T extends ReaderMainActivity> ActivityController<T> openReader(Class<T> cls, Intent intent) {
        // Fails at once when the intent is for the other reader.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        final T reader = controller.get();
        // The reader counts as ready once its pager has an adapter with at least one item.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reader.pager.getAdapter() != null && reader.pager.getAdapter().getCount() > 0;
            }
        }, 10000));
        return controller;
    }

    public static void clickText(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no view with text " + text, found);
        found.performClick();
    }

    /**
     * Depth-first search returning the first TextView, in child order, whose text equals text
     * exactly; buttons match too, as they extend TextView.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Text of every TextView under view, depth first, one per line, for checks with contains.
     */
    public static String allText(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /**
     * Wraps a one-element flag array that a callback sets, so waitFor can poll it.
     */
    public static Callable<Boolean> flag(final boolean[] done) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        };
    }

    /** Never holds: waitFor(IDLE, ms) runs the main looper for ms. */
    public static final Callable<Boolean> IDLE = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return false;
        }
    };
}
