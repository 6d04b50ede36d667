/*
 * Robolectric tests that drive the home screen's bookshelf pager against a stub backend started
 * through ReaderFlowTest.start, covering bought magazines after a password login, recently read
 * issues, and finished or paused downloads. Each test first builds its state through real screens:
 * the login form, the reader and its download button. It then opens a fresh MainActivity, reaches
 * the pager page with shelfTab, and polls with TestSupport.waitFor until the fragment's model list
 * and its rendered RecyclerView rows agree. Edit flows are started by posting RecentEditEvent or
 * DownloadEditEvent on the default EventBus and are finished through confirmDialog.
 */
package com.raldavan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.activity.LoginActivity;
import com.raldavan.activity.MainActivity;
import com.raldavan.activity.PortraitReadActivity;
import com.raldavan.activity.ReaderFlowTest;
import com.raldavan.business.PageCache;
import com.raldavan.config.ApiUrls;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.ShareChannels;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.fragment.login.PwdLoginFragment;
import com.raldavan.model.event.DownloadEditEvent;
import com.raldavan.model.event.RecentEditEvent;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** The bookshelf tabs: bought magazines after login, recent reads, offline downloads. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {

    /**
     * Stub backend for one test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The ReaderFlowTest helpers used below (openFirstStoreIssue, readingRights,
        // downloadToTheEnd) read issues from the server started here.
        server = ReaderFlowTest.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing Prefs removes the login, stored rights and super VIP flag, so no test sees
        // another's user.
        Prefs.clearAll();
    }

    @Test
    public void boughtMagazinesAfterLoginLongestRightFirstExpiredDimmed() {
        // The third grantRight argument differs per magazine: 300 for 101, 30 for 201 and -5 for
        // 102. The assertions below expect the order 101, 201, 102 (largest first), with only the
        // negative one marked as out of date.
        int uid = server.addUser("13800138000", "secret1");
        server.grantRight(uid, 201, 30);
        server.grantRight(uid, 101, 300);
        server.grantRight(uid, 102, -5);
        // Opened before logging in, so the bought tab belongs to a guest and must be empty.
        MainActivity guest = openHome();
        final BoughtFragment before = (BoughtFragment) shelfTab(guest, 0);
        String tabs = ReaderFlowTest.allText(guest.findViewById(R.id.id_indicator));
        for (String name : ShareChannels.TAB_NAMES) {
            assertTrue(tabs.contains(name));
        }
        assertEquals(0, before.magazines.size());
        // a guest's empty shelf leads to the bookstore
        before.getView().findViewById(R.id.ll_empty).findViewById(R.id.view_custom_empty).performClick();
        // Gives the tab switch posted by the click up to 100 ms to run before the current tab tag
        // is read.
        TestSupport.waitFor(ReaderFlowTest.IDLE, 100);
        assertEquals("BOOKSTORE", ((android.widget.TabHost) guest.findViewById(android.R.id.tabhost)).getCurrentTabTag());

        LoginActivity login = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        View form = null;
        // The password form is found by type among the login screen's fragments. If none matches,
        // form stays null and the setText below throws.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof PwdLoginFragment) {
                form = f.getView();
            }
        }
        ((EditText) form.findViewById(R.id.login_et_usrname)).setText("13800138000");
        ((EditText) form.findViewById(R.id.login_et_usrpasswd)).setText("secret1");
        form.findViewById(R.id.login_btn_login).performClick();
        // Waiting only for isLoggedIn could open the shelf before the rights are stored, so this
        // also waits for the stored role value of magazine 102, the last right granted.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppPrefs.isLoggedIn() && AppPrefs.getRoleValue(AppPrefs.getUserId(), 102) > 0;
            }
        }, 10000));

        // A new home screen after login, so the bought tab loads for the logged-in user rather
        // than reusing the guest fragment.
        final BoughtFragment bought = (BoughtFragment) shelfTab(openHome(), 0);
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts are checked because the model list can fill before the RecyclerView
                // has laid out its rows.
                return bought.magazines.size() == 3 && bought.recyclerView.getRecyclerView().getChildCount() == 3;
            }
        }, 10000));
        assertEquals(101, bought.magazines.get(0).magazineid);
        assertEquals(201, bought.magazines.get(1).magazineid);
        assertEquals(102, bought.magazines.get(2).magazineid);
        RecyclerView list = bought.recyclerView.getRecyclerView();
        // Row 0 is magazine 101 (value 300), so its out-of-date icon is hidden. Row 2 is 102
        // (value -5), so it is shown.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_icon_outdate).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_icon_outdate).getVisibility());
    }

    @Test
    public void recentReadsListedOpenedAndCleared() {
        // Opening an issue in the reader is what records the recent read that tab 1 then lists.
        PortraitReadActivity reader = ReaderFlowTest.openFirstStoreIssue().get();
        ClassContextItemModel issue = reader.getClassItem();
        final RecentReadFragment recent = (RecentReadFragment) shelfTab(openHome(), 1);
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recent.recentItems.size() == 1 && recent.recyclerView.getRecyclerView().getChildCount() == 1;
            }
        }, 5000));
        assertEquals(issue.getIssueid(), recent.recentItems.get(0).getIssueid());
        // Tapping a cover starts a reader whose "classitem" extra carries the same issue id.
        recent.recyclerView.getRecyclerView().getChildAt(0).findViewById(R.id.iv_cover).performClick();
        Intent open = TestSupport.awaitStarted(3000);
        assertEquals(issue.getIssueid(), ((ClassContextItemModel) open.getParcelableExtra("classitem")).getIssueid());

        // RecentEditEvent brings up the clear-history dialog that confirmDialog accepts.
        EventBus.getDefault().post(new RecentEditEvent());
        confirmDialog();
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recent.recentItems.size() == 0;
            }
        }, 5000));
    }

    @Test
    public void finishedDownloadListedThenDeleted() {
        ReaderFlowTest.readingRights();
        PortraitReadActivity reader = ReaderFlowTest.openFirstStoreIssue().get();
        // Lets the reader download every page, so the shelf row reaches progress 100.
        ReaderFlowTest.downloadToTheEnd(reader);
        final int issue = reader.getClassItem().getIssueid();
        final DownloadFragment downloads = (DownloadFragment) shelfTab(openHome(), 2);
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // downloadItems stays null until the fragment's first load has finished.
                return downloads.downloadItems != null && downloads.recyclerView.getRecyclerView().getChildCount() == 1;
            }
        }, 5000));
        assertEquals(issue, downloads.downloadItems.get(0).getIssueid().intValue());
        assertEquals(100, downloads.downloadItems.get(0).getProgress().intValue());
        View row = downloads.recyclerView.getRecyclerView().getChildAt(0);
        // At 100 percent the row hides its progress text.
        assertEquals(View.GONE, row.findViewById(R.id.tv_download_progress).getVisibility());
        row.findViewById(R.id.iv_cover).performClick();
        Intent open = TestSupport.awaitStarted(3000);
        assertEquals(issue, ((ClassContextItemModel) open.getParcelableExtra("classitem")).getIssueid().intValue());

        // In DELETE mode the cover tap below selects the row instead of opening the reader, and
        // DELETE_CONFIRM then asks for confirmation.
        EventBus.getDefault().post(new DownloadEditEvent(DownloadEditEvent.EditMode.DELETE));
        TestSupport.waitFor(ReaderFlowTest.IDLE, 50);
        downloads.recyclerView.getRecyclerView().getChildAt(0).findViewById(R.id.iv_cover).performClick();
        EventBus.getDefault().post(new DownloadEditEvent(DownloadEditEvent.EditMode.DELETE_CONFIRM));
        confirmDialog();
        // Checked right after the confirm, while onResume below reloads from storage to show the
        // deletion persisted.
        assertEquals(0, downloads.downloadItems.size());
        downloads.onResume();
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return downloads.downloadItems.size() == 0;
            }
        }, 5000));
    }


    @Test
    public void issueWithAPagelessDownloadFolderIsListedOnceDownloaded() {
        // the folder is there (left by an earlier run), but no page and no download record
        ReaderFlowTest.readingRights();
        // mkdirs returning true proves the folder did not exist before, so the test starts with an
        // empty issue folder.
        assertTrue(new File(String.format(ApiUrls.IMG_DIR_FORMAT, 1012602)).mkdirs());
        PortraitReadActivity reader = ReaderFlowTest.openFirstStoreIssue().get();
        // Guards that the first store issue is the one whose folder was just made. Otherwise the
        // case would not be exercised.
        assertEquals(1012602, reader.getClassItem().getIssueid().intValue());
        ReaderFlowTest.downloadToTheEnd(reader);
        final DownloadFragment downloads = (DownloadFragment) shelfTab(openHome(), 2);
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return downloads.downloadItems != null && downloads.downloadItems.size() == 1;
            }
        }, 5000));
    }

    @Test
    public void pausedDownloadShownOnShelfAndSuperVipStoreThenFollowedLive() {
        ReaderFlowTest.readingRights();
        // Super VIP status is what gives the store tab the downloaded view used below.
        AppPrefs.setSuperVip(1);
        PortraitReadActivity reader = ReaderFlowTest.openFirstStoreIssue().get();
        final int issue = reader.getClassItem().getIssueid();
        View download = reader.findViewById(R.id.fl_download);
        // The first click starts the download and the second pauses it.
        download.performClick();
        download.performClick();
        // pages already on their way when paused still arrive
        TestSupport.waitFor(ReaderFlowTest.IDLE, 500);

        MainActivity home = openHome();
        final DownloadFragment downloads = (DownloadFragment) shelfTab(home, 2);
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return downloads.recyclerView.getRecyclerView().getChildCount() == 1;
            }
        }, 5000));
        TextView shelfProgress = (TextView) downloads.recyclerView.getRecyclerView().getChildAt(0).findViewById(R.id.tv_download_progress);
        assertEquals(home.getString(R.string.download_pause), shelfProgress.getText().toString());

        ((android.widget.TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("BOOKSTORE");
        // Lets the tab switch settle before the store fragment is looked up by its tab tag.
        TestSupport.waitFor(ReaderFlowTest.IDLE, 200);
        final BookstoreFragment store = (BookstoreFragment) home.getSupportFragmentManager().findFragmentByTag("BOOKSTORE");
        // Switches the store grid from magazines to the download list.
        store.getView().findViewById(R.id.view_downloaded).performClick();
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store.downloadItems != null && store.magItemRecycler.getRecyclerView().getChildCount() == 1;
            }
        }, 5000));
        assertEquals(PageCache.DownloadState.DOWNLOAD_PAUSE, store.downloadStates.get(issue));

        // A third click resumes the download. Both fragments must follow the live state without
        // being reopened, hence the long wait for the remaining pages.
        download.performClick();
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return downloads.downloadStates.get(issue) == PageCache.DownloadState.DOWNLOADED
                        && store.downloadStates.get(issue) == PageCache.DownloadState.DOWNLOADED;
            }
        }, 15000));
        assertEquals(100, downloads.downloadItems.get(0).getProgress().intValue());
        // Gives the store row time to rebind before its progress text is checked.
        TestSupport.waitFor(ReaderFlowTest.IDLE, 100);
        View storeRow = store.magItemRecycler.getRecyclerView().getChildAt(0);
        assertEquals(View.GONE, storeRow.findViewById(R.id.tv_download_progress).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity openHome() {
        // setup runs the full create-start-resume lifecycle. The activity is not tracked or
        // destroyed afterwards.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The bookshelf tab's page at index (0 bought, 1 recent reads, 2 downloads). */
    private static Fragment shelfTab(final MainActivity home, final int index) {
        // A one-element array lets the anonymous Callable hand the found page back out.
        final Fragment[] page = new Fragment[1];
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment shelf = home.getSupportFragmentManager().findFragmentByTag("BOOKSHELF");
                if (shelf == null || shelf.getView() == null) {
                    return false;
                }
                ((android.support.v4.view.ViewPager) shelf.getView().findViewById(R.id.id_pager)).setCurrentItem(index);
                // FragmentPagerAdapter tags its pages "android:switcher:<pagerId>:<position>", so
                // this finds the page only once the pager has created it.
                page[0] = shelf.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_pager + ":" + index);
                return page[0] != null && page[0].getView() != null;
            }
        }, 5000));
        return page[0];
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if no dialog was shown at all.
        assertNotNull(dialog);
        // The dialog's second menu button is the one these tests use to confirm.
        dialog.findViewById(R.id.btn_dialog_menu2).performClick();
        TestSupport.waitFor(ReaderFlowTest.IDLE, 100);
    }
}
