/*
 * Robolectric tests for the store tab of MainActivity against a stub BackendServer: the category
 * list, the paged magazine grid with its refresh and caching rules, per-cover trolley buttons, and
 * the super VIP recent-read and download views. setUp forces the store app type, empties the
 * TrollyManager singleton and sticky events, starts the server and fetches the server list, so the
 * store knows its request addresses. Every home screen built by openStore is kept in `opened` for
 * tearDown, and reopenStore destroys the oldest before building a fresh one. Network use is
 * checked by counting server request paths by their ending. Grid contents are checked by polling
 * the models and the rendered tiles together.
 */
package com.raldavan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.activity.MainActivity;
import com.raldavan.activity.PortraitReadActivity;
import com.raldavan.business.TrollyManager;
import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.DownloadItemModel;
import com.raldavan.db.model.RecentReadItemModel;
import com.raldavan.model.event.DownloadEditEvent;
import com.raldavan.model.event.RecentEditEvent;
import com.raldavan.model.event.TrollyChangedEvent;
import com.raldavan.stubs.BackendServer;
import com.raldavan.util.Prefs;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The store tab of the home screen: categories, the paged grid (db first, then the server), the
 * cover tap into the reader and the trolley button of each cover.
 */
@RunWith(RobolectricTestRunner.class)
public class BookstoreTest {

    /**
     * Upper bound in milliseconds for every poll in these tests.
     */
    static final long WAIT = 10000;

    private BackendServer server;
    /**
     * Controllers in the order they were opened. reopenStore takes index 0 and tearDown ends the
     * rest.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppUtils.appType = AppUtils.TYPE_STORE;
        // The trolley singleton keeps its items across tests, so it is emptied before any button
        // state is checked.
        TrollyManager.getInstance().resetItems();
        // Sticky events are replayed to new subscribers, so a TrollyChangedEvent left by an
        // earlier test could otherwise reach this test's grid.
        EventBus.getDefault().removeAllStickyEvents();
        server = TestSupport.startServer();
        appStart();
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : opened) {
            // Ends every home screen still open, including any opened after a reopenStore.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void browseCategoryPagesAndOpenIssue() throws Exception {
        // One magazine per page makes each page request visible: category 1 then needs two pages
        // to show both of its magazines.
        server.setPageSize(1);
        BookstoreFragment store = openStore();
        // 推荐 (index 0) shows its first page only: it never pages forward.
        assertEquals(Arrays.asList("推荐", "时尚", "科技", "生活"), categoryNames(store));
        awaitGrid(store, "城市风尚");
        // Page 2 of category 0 is never requested, as the comment above states.
        assertEquals(0, count(classListPath(0, 2)));

        // 时尚: page 1 from the server, then the grid asks for page 2 and appends it.
        ListView categories = (ListView) store.getView().findViewById(R.id.lv_category);
        // Position 1 of the category list is 时尚.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        awaitGrid(store, "城市风尚");
        scrollGrid(store);
        awaitGrid(store, "城市风尚", "都市丽人");
        // Each page was fetched exactly once before the refresh.
        assertEquals(1, count(classListPath(1, 1)));
        assertEquals(1, count(classListPath(1, 2)));

        // Pull to refresh: page 1 again from the server replaces the grid, then it pages on.
        pullToRefresh(store);
        awaitGrid(store, "城市风尚");
        // The refresh fetches page 1 a second time, so its count rises to 2.
        assertEquals(2, count(classListPath(1, 1)));
        scrollGrid(store);
        awaitGrid(store, "城市风尚", "都市丽人");

        // Tapping a cover opens the reader with that issue.
        assertEquals(1022602, openedIssue(tile(store, "都市丽人")));
    }

    @Test
    public void trolleyButtonAddsAndRemovesMagazine() {
        BookstoreFragment store = openStore();
        // With the server's default page size, 推荐 shows all six magazines on one page.
        awaitGrid(store, "城市风尚", "都市丽人", "科技前沿", "数码世界", "美食生活", "旅行家");
        String add = store.getString(R.string.operate_message_add_to_trolly);
        String in = store.getString(R.string.operate_message_in_trolly);
        // An empty trolley marks no cover, the grid's first one included.
        assertEquals(add, button(store, "城市风尚").getText().toString());
        assertEquals(add, button(store, "数码世界").getText().toString());

        button(store, "数码世界").performClick();
        // A fixed 200 ms pause for the click's posted work (FALSE never becomes true).
        TestSupport.waitFor(FALSE, 200);
        // Magazine 202 is the one behind the 数码世界 tile.
        assertTrue(TrollyManager.getInstance().containsMagazine(202));
        assertEquals(store.getString(R.string.trolly_info_addtrolly_success), ((TextView) ShadowToast
                .getLatestToast().getView().findViewById(R.id.my_toast_textview)).getText().toString());
        // The same button toggles, so a second tap below removes the magazine again.
        assertEquals(in, button(store, "数码世界").getText().toString());

        button(store, "数码世界").performClick();
        TestSupport.waitFor(FALSE, 200);
        assertFalse(TrollyManager.getInstance().containsMagazine(202));
        assertEquals(add, button(store, "数码世界").getText().toString());

        // Another screen's trolley change (the reader adds, the trolley page removes) reaches
        // the grid with its own state, twice the same included.
        EventBus.getDefault().post(new TrollyChangedEvent(301, true));
        // The duplicate post must leave the button in the added state rather than toggle it back.
        EventBus.getDefault().post(new TrollyChangedEvent(301, true));
        TestSupport.waitFor(FALSE, 200);
        // Magazine 301 is the one behind the 美食生活 tile.
        assertEquals(in, button(store, "美食生活").getText().toString());
        EventBus.getDefault().post(new TrollyChangedEvent(301, false));
        TestSupport.waitFor(FALSE, 200);
        assertEquals(add, button(store, "美食生活").getText().toString());
    }

    @Test
    public void cachedUntilTwelveHoursOldThenOffline() {
        String[] all = {"城市风尚", "都市丽人", "科技前沿", "数码世界", "美食生活", "旅行家"};
        awaitGrid(openStore(), all);
        // Baseline counts after the first open: the categories file "/class_<orgId>.txt" and page
        // 1 of category 0.
        int categoryCalls = count("/class_" + AppPrefs.getOrgId() + ".txt");
        int pageCalls = count(classListPath(0, 1));

        // Fresh: categories from the stored JSON, page 1 from the database.
        awaitGrid(reopenStore(), all);
        assertEquals(categoryCalls, count("/class_" + AppPrefs.getOrgId() + ".txt"));
        assertEquals(pageCalls, count(classListPath(0, 1)));

        // 12 hours on, both come from the server again.
        age("BookstoreFragment");
        age("0");
        awaitGrid(reopenStore(), all);
        assertEquals(categoryCalls + 1, count("/class_" + AppPrefs.getOrgId() + ".txt"));
        assertEquals(pageCalls + 1, count(classListPath(0, 1)));

        // Server down: the stored categories and first page are shown.
        server.stop();
        BookstoreFragment offline = reopenStore();
        assertEquals(Arrays.asList("推荐", "时尚", "科技", "生活"), categoryNames(offline));
        awaitGrid(offline, all);
        // Index 3 is 数码世界, and its stored issue id must survive the offline load.
        assertEquals(2022602, gridItems(offline).get(3).getIssueid().intValue());
    }

    @Test
    public void superVipTabsShowRecentReadsAndDownloads() {
        AppPrefs.setSuperVip(1);
        BookstoreFragment store = openStore();
        awaitGrid(store, "城市风尚", "都市丽人", "科技前沿", "数码世界", "美食生活", "旅行家");
        // For a super VIP the cover's trolley button is hidden.
        assertEquals(View.GONE, button(store, "科技前沿").getVisibility());
        // What the reader stores: a read of 科技前沿 and a finished download of 旅行家.
        RecentReadItemModel read = new RecentReadItemModel();
        read.setUserid(AppPrefs.getUserId());
        // Index 2 of the grid's models is 科技前沿 and index 5 below is 旅行家.
        DaoManager.getInstance().saveRecentRead(store.magItems.get(2), read);
        DownloadItemModel download = new DownloadItemModel();
        download.setUserid(AppPrefs.getUserId());
        // Progress 100 marks the download as finished, which is what the downloaded view lists.
        download.setProgress(100);
        DaoManager.getInstance().saveDownload(store.magItems.get(5), download);

        // Switches the grid to recent reads, whose tiles are checked by name only, since gridItems
        // returns nothing while another adapter is set.
        store.getView().findViewById(R.id.view_recent_read).performClick();
        awaitTiles(store, "科技前沿");
        assertEquals(2012602, openedIssue(tile(store, "科技前沿")));
        // The title's edit button, then the dialog's confirm: the history is cleared.
        EventBus.getDefault().post(new RecentEditEvent());
        confirmDialog();
        // With no names given, this waits for an empty grid.
        awaitTiles(store);

        store.getView().findViewById(R.id.view_downloaded).performClick();
        awaitTiles(store, "旅行家");
        assertEquals(3022602, openedIssue(tile(store, "旅行家")));
        // Edit, select the download, confirm: it is deleted, from the database too.
        EventBus.getDefault().post(new DownloadEditEvent(DownloadEditEvent.EditMode.DELETE));
        tile(store, "旅行家").findViewById(R.id.iv_cover).performClick();
        EventBus.getDefault().post(new DownloadEditEvent(DownloadEditEvent.EditMode.DELETE_CONFIRM));
        confirmDialog();
        awaitTiles(store);
        // Switching away and back reloads the download list, so an empty grid here shows the row
        // is gone from the database too.
        store.getView().findViewById(R.id.view_recent_read).performClick();
        store.getView().findViewById(R.id.view_downloaded).performClick();
        TestSupport.waitFor(FALSE, 300);
        awaitTiles(store);

        ListView categories = (ListView) store.getView().findViewById(R.id.lv_category);
        // Choosing category 2 (科技) returns the grid to its magazine adapter, so both the models
        // and the tiles are checked.
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        awaitGrid(store, "科技前沿", "数码世界");
        awaitTiles(store, "科技前沿", "数码世界");
    }

    // ---------------------------------------------------------------- helpers

    /** Waits until the grid's tiles show these magazine names, in this order. */
    private static void awaitTiles(final BookstoreFragment store, String... names) {
        final List<String> expected = Arrays.asList(names);
        final List<String> shown = new ArrayList<>();
        boolean ok = TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Cleared on every poll so the failure message shows only the last attempt.
                shown.clear();
                SuperRecyclerView grid = (SuperRecyclerView) store.getView().findViewById(R.id.rc_magitem);
                for (int i = 0; i < grid.getRecyclerView().getChildCount(); i++) {
                    View tile = grid.getRecyclerView().getChildAt(i);
                    shown.add(((TextView) tile.findViewById(R.id.tv_magname)).getText().toString());
                }
                return shown.equals(expected);
            }
        }, WAIT);
        assertTrue("tiles " + shown + ", expected " + expected, ok);
    }

    /** The server list the splash screen fetches first: every address the store reads. */
    static void appStart() {
        final boolean[] done = new boolean[1];
        // This fetch reports success through onErrorMessage, which sets done. onFailure throws at
        // once inside the callback.
        BusinessApi.getInstance().fetchServerList(new Callbacks.ErrorMessageCallback() {
            @Override
            public void onErrorMessage(String errMessage) {
                done[0] = true;
            }

            @Override
            public void onFailure(String error) {
                throw new AssertionError(error);
            }
        });
        assertTrue("server list", TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        }, WAIT));
    }

    /** Opens the home screen as a guest and picks its store tab. */
    private BookstoreFragment openStore() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        final MainActivity main = controller.get();
        // Selecting the store tab creates the BookstoreFragment that the poll below looks for.
        main.selectBookstore();
        final BookstoreFragment[] found = new BookstoreFragment[1];
        assertTrue("store tab", TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    // Only a visible fragment with a view counts. If several match, the last one
                    // in the list is kept.
                    if (f instanceof BookstoreFragment && f.isVisible() && f.getView() != null) {
                        found[0] = (BookstoreFragment) f;
                    }
                }
                return found[0] != null;
            }
        }, WAIT));
        return found[0];
    }

    private BookstoreFragment reopenStore() {
        // Destroys the oldest home screen before building the next, so each reopen starts a fresh
        // fragment that must load its data again.
        opened.remove(0).pause().stop().destroy();
        return openStore();
    }

    /** Moves a refresh time the app stored 13 hours back; a missing one stays missing. */
    private static void age(String refreshKey) {
        String stored = AppPrefs.getRefreshTime(refreshKey);
        // An empty string means no refresh time was stored, and the method then writes nothing.
        if (stored.length() > 0) {
            // Times are stored as millisecond strings. For example, a stored value of 100000000000
            // becomes 99953200000, since 13 hours is 46,800,000 ms, past the 12-hour limit.
            Prefs.putString("refresh_time_" + refreshKey, String.valueOf(Long.parseLong(stored) - 13 * 3600 * 1000L));
        }
    }

    private static String classListPath(int category, int page) {
        // For example, category 1 page 2 gives "/classlist_<orgId>_1_2.txt".
        return "/classlist_" + AppPrefs.getOrgId() + "_" + category + "_" + page + ".txt";
    }

    private int count(String ending) {
        int n = 0;
        for (String request : server.requests()) {
            // Matching on the ending ignores the host and any path before the file name.
            if (request.endsWith(ending)) {
                n++;
            }
        }
        return n;
    }

    private static List<String> categoryNames(BookstoreFragment store) {
        final ListView list = (ListView) store.getView().findViewById(R.id.lv_category);
        // The wait's result is not checked: if the list stays empty, an empty list of names is
        // returned and the caller's assertion fails instead.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        }, WAIT);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_catename)).getText().toString());
        }
        return names;
    }

    private static List<ClassContextItemModel> gridItems(BookstoreFragment store) {
        SuperRecyclerView grid = (SuperRecyclerView) store.getView().findViewById(R.id.rc_magitem);
        List<ClassContextItemModel> items = new ArrayList<>();
        // Models are read only while the grid uses the magazine adapter. In the recent-read or
        // download views this returns an empty list.
        if (grid.getAdapter() != null && grid.getAdapter() == store.magItemAdapter) {
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                items.add(store.magItems.get(i));
            }
        }
        return items;
    }

    /** Waits until the grid shows exactly these magazines, in this order. */
    private static void awaitGrid(final BookstoreFragment store, String... names) {
        final List<String> expected = Arrays.asList(names);
        final List<String> shown = new ArrayList<>();
        boolean ok = TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shown.clear();
                for (ClassContextItemModel item : gridItems(store)) {
                    shown.add(item.getMagazinename());
                }
                // The models can match before the RecyclerView has laid out its tiles, so the
                // rendered count must match too.
                return shown.equals(expected) && tileCount(store) == expected.size();
            }
        }, WAIT);
        // store.page is added to the message to show which page the fragment reached.
        assertTrue("grid " + shown + ", expected " + expected + " " + store.page, ok);
    }

    private static int tileCount(BookstoreFragment store) {
        SuperRecyclerView grid = (SuperRecyclerView) store.getView().findViewById(R.id.rc_magitem);
        return grid.getRecyclerView().getChildCount();
    }

    private static View tile(BookstoreFragment store, String name) {
        SuperRecyclerView grid = (SuperRecyclerView) store.getView().findViewById(R.id.rc_magitem);
        for (int i = 0; i < grid.getRecyclerView().getChildCount(); i++) {
            View child = grid.getRecyclerView().getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.tv_magname)).getText().toString())) {
                return child;
            }
        }
        // Fails the test when no rendered tile carries this name.
        throw new AssertionError("no tile " + name);
    }

    private static TextView button(BookstoreFragment store, String name) {
        TextView button = (TextView) tile(store, name).findViewById(R.id.tv_mag_operate);
        assertNotNull(button);
        return button;
    }

    /** Taps the tile's cover; the issue id the reader is started with. */
    private static int openedIssue(View tile) {
        tile.findViewById(R.id.iv_cover).performClick();
        // Waits for the next started activity and fails unless it is the reader.
        Intent reader = TestSupport.awaitStarted(WAIT);
        assertEquals(PortraitReadActivity.class.getName(), reader.getComponent().getClassName());
        return ((ClassContextItemModel) reader.getParcelableExtra("classitem")).getIssueid();
    }

    private static void confirmDialog() {
        // The pause before and after lets the dialog appear and the confirm's work run. There is
        // no null check here, so a missing dialog throws.
        TestSupport.waitFor(FALSE, 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_menu2).performClick();
        TestSupport.waitFor(FALSE, 100);
    }

    /** The scroll event the grid's widget gets when the user scrolls it (it then asks for more). */
    private static void scrollGrid(BookstoreFragment store) throws Exception {
        SuperRecyclerView grid = (SuperRecyclerView) store.getView().findViewById(R.id.rc_magitem);
        // SuperRecyclerView keeps its scroll listener in a private field, read here by reflection
        // so a scroll of 1 pixel down can be delivered without a real gesture.
        Field listener = SuperRecyclerView.class.getDeclaredField("mInternalOnScrollListener");
        listener.setAccessible(true);
        ((RecyclerView.OnScrollListener) listener.get(grid)).onScrolled(grid.getRecyclerView(), 0, 1);
    }

    /** The refresh the grid's swipe layout starts when the user pulls it down. */
    static void pullToRefresh(Fragment fragment) throws Exception {
        SuperRecyclerView grid = (SuperRecyclerView) fragment.getView().findViewById(R.id.rc_magitem);
        // SwipeRefreshLayout's private listener is read by reflection and called directly, which
        // skips the pull gesture and its animation.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(grid.getSwipeToRefresh())).onRefresh();
    }

    /**
     * Never becomes true, so a waitFor on it serves as a fixed pause of its full timeout.
     */
    static final Callable<Boolean> FALSE = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return false;
        }
    };
}
