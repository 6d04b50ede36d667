/*
 * Drives KindFragment, a year list beside an issue grid, through Robolectric against a local
 * BackendServer. It is hosted either in FormerActivity opened with a "classitem" extra, or as
 * MainActivity's tab when the app type is single. Each test builds a ClassContextItemModel with
 * issue(), opens a host activity and finds the visible KindFragment with kindOf. It then reads the
 * year ListView through yearRows and the issue grid through awaitIssues and issueTile. Request
 * counts from the server's log, read by count, tell network fetches from stored data, and age
 * rewinds stored refresh times past the twelve-hour limit. Static app state outlives each
 * activity, so setUp and tearDown reset it.
 */
package com.raldavan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.activity.FormerActivity;
import com.raldavan.activity.MainActivity;
import com.raldavan.activity.PortraitReadActivity;
import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.stubs.BackendServer;
import com.raldavan.util.Prefs;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Past issues of one magazine (FormerActivity with KindFragment, as the reader opens it), and
 * KindFragment without arguments as the single-magazine home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class KindTest {

    /**
     * Reuses BookstoreTest's limit so the waits here share its timeout.
     */
    private static final long WAIT = BookstoreTest.WAIT;
    /**
     * Thirteen hours in milliseconds, 13 × 3600 × 1000 = 46,800,000, one hour past the twelve-hour
     * refresh limit, so an aged timestamp is clearly stale.
     */
    private static final long HOURS_13 = 13 * 3600 * 1000L;

    private BackendServer server;
    /**
     * Controllers of activities this test opened; openFormer and tearDown pause, stop and destroy
     * them so no earlier host keeps running.
     */
    private final List<ActivityController<? extends FragmentActivity>> opened = new ArrayList<>();

    /**
     * Static prefs, the trolley and sticky events are cleared before the server starts and
     * BookstoreTest.appStart runs, so the app starts without another test's leftovers.
     */
    @Before
    public void setUp() throws Exception {
        AppUtils.appType = AppUtils.TYPE_STORE;
        // Selected year positions are kept per magazine id across activities, so they are cleared
        // to keep one test's year choice out of the next.
        AppPrefs.selectedYearPositions.clear();
        AppPrefs.classContext = null;
        TrollyManager.getInstance().resetItems();
        // EventBus hands sticky events to each new subscriber, so a leftover one could change what
        // a fresh fragment shows.
        EventBus.getDefault().removeAllStickyEvents();
        server = TestSupport.startServer();
        BookstoreTest.appStart();
    }

    @After
    public void tearDown() {
        // Activities still open from the last openFormer or MainActivity build are torn down
        // before the server stops.
        for (ActivityController<? extends FragmentActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
        // Puts back the store app type that singleMagazineHomeTabShowsItsYears switches away from.
        AppUtils.appType = AppUtils.TYPE_STORE;
        AppPrefs.classContext = null;
    }

    @Test
    public void pastIssuesPickYearAndOpenIssue() {
        // issue() names id 2012602 "2026年第2期", and the visible title joins the magazine name to
        // it.
        FormerActivity former = openFormer(issue(201, "科技前沿", 2012602));
        assertTrue(TestSupport.visibleTexts(former).contains("科技前沿2026年第2期"));
        KindFragment kind = kindOf(former);
        // The header row comes first, then the years newest first; the first year is preselected,
        // so its issues load without a click.
        assertEquals(Arrays.asList("共4期", "2026", "2025"), yearRows(kind));
        awaitIssues(kind, "2026年第2期", "2026年第1期");

        ListView years = (ListView) kind.getView().findViewById(R.id.lv_category);
        // Child 2 is the second year row (2025) because child 0 is the header; the stored position
        // 1 is that row position less the header.
        years.performItemClick(years.getChildAt(2), 2, 2);
        awaitIssues(kind, "2025年第2期", "2025年第1期");
        assertEquals(1, AppPrefs.selectedYearPositions.get(201, 0));

        // Clicking a tile starts PortraitReadActivity with the issue as "classitem"; id 2012501
        // fits "2025年第1期" by issue()'s pattern, 2012501 / 100 % 100 = 25 and 2012501 % 100 = 1.
        issueTile(kind, "2025年第1期").performClick();
        Intent reader = TestSupport.awaitStarted(WAIT);
        assertEquals(PortraitReadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(2012501, ((ClassContextItemModel) reader.getParcelableExtra("classitem")).getIssueid().intValue());
    }

    @Test
    public void storedYearsAndIssuesUntilTwelveHoursOldThenOffline() throws Exception {
        KindFragment kind = kindOf(openFormer(issue(202, "数码世界", 2022602)));
        awaitIssues(kind, "2026年第2期", "2026年第1期");
        ListView years = (ListView) kind.getView().findViewById(R.id.lv_category);
        years.performItemClick(years.getChildAt(2), 2, 2);
        awaitIssues(kind, "2025年第2期", "2025年第1期");
        // Call counts after the first visit are baselines; later asserts compare against them to
        // tell network fetches from database reads.
        int yearCalls = count("/year_202.txt");
        int issueCalls = count("/yearlist_202_2025.txt");

        // Fresh: the database serves both, and the chosen year comes back.
        kind = kindOf(openFormer(issue(202, "数码世界", 2022602)));
        // Seeing the 2025 issues without a click shows the stored year choice was restored.
        awaitIssues(kind, "2025年第2期", "2025年第1期");
        assertEquals(yearCalls, count("/year_202.txt"));
        assertEquals(issueCalls, count("/yearlist_202_2025.txt"));
        // Pull to refresh fetches the year's issues.
        BookstoreTest.pullToRefresh(kind);
        // Lets 300 ms pass so the refresh request can finish before the grid is checked again.
        TestSupport.waitFor(BookstoreTest.FALSE, 300);
        awaitIssues(kind, "2025年第2期", "2025年第1期");
        // Pre-increment: the refresh adds exactly one issue-list call, and issueCalls keeps that
        // as the new baseline for the aged checks below.
        assertEquals(++issueCalls, count("/yearlist_202_2025.txt"));

        // 12 hours on, the years and the year's issues are fetched again.
        age("KindFragment");
        // The year list and a year's issues have separate refresh keys, "KindFragment" and "2025
        // 202" (year, then magazine id), so both are aged for both fetches to repeat.
        age("2025 202");
        kind = kindOf(openFormer(issue(202, "数码世界", 2022602)));
        awaitIssues(kind, "2025年第2期", "2025年第1期");
        assertEquals(yearCalls + 1, count("/year_202.txt"));
        assertEquals(issueCalls + 1, count("/yearlist_202_2025.txt"));

        // Server down: the stored years and issues are shown.
        server.stop();
        // With the server stopped, the years and the 2025 issues can only come from what earlier
        // visits stored.
        kind = kindOf(openFormer(issue(202, "数码世界", 2022602)));
        assertEquals(Arrays.asList("共4期", "2026", "2025"), yearRows(kind));
        awaitIssues(kind, "2025年第2期", "2025年第1期");
    }

    @Test
    public void networkErrorRetryLoadsYears() {
        // The saved cache server URL is swapped for port 1 on localhost, so the first load fails
        // and the network-error view with its retry button appears.
        String cacheServer = Prefs.getString("businesscacheServer", "");
        Prefs.putString("businesscacheServer", "http://127.0.0.1:1/cache");
        KindFragment kind = kindOf(openFormer(issue(301, "美食生活", 3012602)));
        final View retry = retryButton(kind);

        // The working URL is restored before the retry click, so the retry reaches the server and
        // loads both the years and the first year's issues.
        Prefs.putString("businesscacheServer", cacheServer);
        retry.performClick();
        awaitIssues(kind, "2026年第2期", "2026年第1期");
        assertEquals(Arrays.asList("共4期", "2026", "2025"), yearRows(kind));
    }

    @Test
    public void singleMagazineHomeTabShowsItsYears() {
        // With the single app type and a class context set, MainActivity's home tab hosts
        // KindFragment for that magazine, 102.
        AppUtils.appType = AppUtils.TYPE_SINGLE;
        AppPrefs.setClassContext(issue(102, "都市丽人", 1022602));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        KindFragment kind = kindOf(controller.get());
        assertEquals(Arrays.asList("共4期", "2026", "2025"), yearRows(kind));
        awaitIssues(kind, "2026年第2期", "2026年第1期");
        // Exactly one fetch of the 2026 list for magazine 102 shows the preselected year was
        // loaded once.
        assertEquals(1, count("/yearlist_102_2026.txt"));
    }

    // ---------------------------------------------------------------- helpers

    private static ClassContextItemModel issue(int magazineId, String name, int issueId) {
        ClassContextItemModel item = new ClassContextItemModel();
        item.setMagazineid(magazineId);
        item.setMagazinename(name);
        item.setIssueid(issueId);
        // Builds the name from the id's last four digits: 2012602 / 100 = 20126, % 100 = 26, so
        // year 2026; 2012602 % 100 = 2, so "2026年第2期".
        item.setIssuename((2000 + issueId / 100 % 100) + "年第" + issueId % 100 + "期");
        return item;
    }

    /** Opens past issues the way the reader's menu does: FormerActivity with "classitem". */
    private FormerActivity openFormer(ClassContextItemModel item) {
        // Earlier hosts are destroyed first so only one KindFragment host is alive and kindOf
        // cannot pick up a stale fragment.
        for (ActivityController<? extends FragmentActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormerActivity.class);
        intent.putExtra("classitem", item);
        ActivityController<FormerActivity> controller = Robolectric.buildActivity(FormerActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static KindFragment kindOf(final FragmentActivity activity) {
        // A one-slot array carries the result out of the anonymous Callable, which can only
        // capture final locals; requiring a view lets callers use getView() at once.
        final KindFragment[] found = new KindFragment[1];
        assertTrue("KindFragment shown", TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = find(activity.getSupportFragmentManager().getFragments());
                return found[0] != null && found[0].getView() != null;
            }
        }, WAIT));
        return found[0];
    }

    /**
     * Depth-first search of fragments and their child managers in list order; an invisible
     * KindFragment is skipped but its children are still searched, and null entries are passed
     * over.
     */
    private static KindFragment find(List<Fragment> fragments) {
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof KindFragment && f.isVisible()) {
                    return (KindFragment) f;
                }
                KindFragment child = f == null ? null : find(f.getChildFragmentManager().getFragments());
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The header, then one row per year. */
    private static List<String> yearRows(KindFragment kind) {
        final ListView list = (ListView) kind.getView().findViewById(R.id.lv_category);
        // Waits for more than one child, the header plus at least one year; a timeout is not
        // asserted here, so the caller's own assertion reports it.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 1;
            }
        }, WAIT);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_catename);
            // Year rows carry tv_catename; a row without it, the header, is read as a TextView
            // itself.
            rows.add((name != null ? name : (TextView) row).getText().toString());
        }
        return rows;
    }

    private static List<String> issueNames(KindFragment kind) {
        SuperRecyclerView grid = (SuperRecyclerView) kind.getView().findViewById(R.id.rc_magitem);
        List<String> names = new ArrayList<>();
        // Only attached children are read, so tiles scrolled out of the grid are not listed; every
        // tile is expected to hold tv_issuename.
        for (int i = 0; i < grid.getRecyclerView().getChildCount(); i++) {
            View tile = grid.getRecyclerView().getChildAt(i);
            names.add(((TextView) tile.findViewById(R.id.tv_issuename)).getText().toString());
        }
        return names;
    }

    private static void awaitIssues(final KindFragment kind, String... names) {
        final List<String> expected = Arrays.asList(names);
        // Compares names in order, not as a set; on failure the message re-reads the grid to show
        // what was there.
        boolean ok = TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return issueNames(kind).equals(expected);
            }
        }, WAIT);
        assertTrue("issues " + issueNames(kind) + ", expected " + expected, ok);
    }

    private static View issueTile(KindFragment kind, String name) {
        SuperRecyclerView grid = (SuperRecyclerView) kind.getView().findViewById(R.id.rc_magitem);
        for (int i = 0; i < grid.getRecyclerView().getChildCount(); i++) {
            View tile = grid.getRecyclerView().getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.tv_issuename)).getText().toString())) {
                return tile;
            }
        }
        // Thrown as AssertionError so a missing tile fails the test like a failed assertion.
        throw new AssertionError("no issue " + name);
    }

    /** The retry button of the network-error view, once it shows. */
    private static View retryButton(final KindFragment kind) {
        // Taken from the fragment's resources so the match follows the app's own retry text for
        // the current locale.
        final String retryText = kind.getString(R.string.operate_retry);
        final View[] found = new View[1];
        assertTrue("network error shown", TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = findButton(kind.getView(), retryText);
                return found[0] != null;
            }
        }, WAIT));
        return found[0];
    }

    private static View findButton(View view, String text) {
        // A view that is not VISIBLE ends the search of its whole subtree, so a button inside a
        // hidden error view is not returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int count(String ending) {
        int n = 0;
        for (String request : server.requests()) {
            // Matches on the ending only, so any method or host prefix logged before the path
            // still counts.
            if (request.endsWith(ending)) {
                n++;
            }
        }
        return n;
    }

    /** Moves a refresh time the app stored 13 hours back; a missing one stays missing. */
    private static void age(String refreshKey) {
        String stored = AppPrefs.getRefreshTime(refreshKey);
        // An empty string means no time is stored; otherwise the millisecond value is rewritten
        // under "refresh_time_" plus the key, e.g. 1,000,000,000,000 becomes 999,953,200,000.
        if (stored.length() > 0) {
            Prefs.putString("refresh_time_" + refreshKey, String.valueOf(Long.parseLong(stored) - HOURS_13));
        }
    }
}
