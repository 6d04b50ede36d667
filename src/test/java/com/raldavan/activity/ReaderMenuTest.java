/*
 * Robolectric tests that drive the reader's bottom-bar controls against a stub backend that is
 * started for each test. Each test opens the first store issue through ReaderFlowTest, clicks one
 * bar view and checks the result in one of three places: the reader's own fields, a shared
 * singleton such as TrollyManager or PageCache, or the request log kept by the stub server.
 * UMSocialService.shared is a static flag that decides whether a share counts as completed, so it
 * is reset before and after every test. Preferences are also cleared afterwards, so no test
 * inherits another's login or share state.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.business.PageCache;
import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.CatalogItemModel;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.model.event.TrollyChangedEvent;
import com.raldavan.stubs.BackendServer;
import com.raldavan.util.Prefs;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

/** The reader's bottom bar: trolley, share, former issues (reader reuse), download pause/resume. */
@RunWith(RobolectricTestRunner.class)
public class ReaderMenuTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Reuses the reader fixture's stub backend, so the store issue opened in each test is
        // served by it; tearDown stops it.
        server = ReaderFlowTest.start();
        // Shares start out not completing, so a share click sends nothing until a test sets this
        // flag to true.
        UMSocialService.shared = false;
    }

    @After
    public void tearDown() {
        server.stop();
        UMSocialService.shared = false;
        // Clears stored preferences so that values written by a test, such as login or super-VIP,
        // do not carry into the next test.
        Prefs.clearAll();
    }

    @Test
    public void trolleyButtonAddsThenRemovesTheMagazine() {
        PortraitReadActivity reader = ReaderFlowTest.openFirstStoreIssue().get();
        int magazine = reader.getClassItem().getMagazineid();
        TextView button = (TextView) reader.findViewById(R.id.tv_item_reader_addtrolly);
        // The first click adds the magazine; the short idle wait lets the trolley update and the
        // label change before either is checked.
        button.performClick();
        TestSupport.waitFor(ReaderFlowTest.IDLE, 100);
        assertTrue(TrollyManager.getInstance().containsMagazine(magazine));
        assertEquals(reader.getString(R.string.operate_message_in_trolly), button.getText().toString());
        // A second click on the same view toggles back, taking the magazine out of the trolley and
        // restoring the add label.
        button.performClick();
        TestSupport.waitFor(ReaderFlowTest.IDLE, 100);
        assertFalse(TrollyManager.getInstance().containsMagazine(magazine));
        assertEquals(reader.getString(R.string.operate_message_add_to_trolly), button.getText().toString());
    }

    @Test
    public void superVipReaderHasNoTrolleyAndSurvivesTrolleyEvents() {
        AppPrefs.setLogined(true);
        AppPrefs.setSuperVip(1);
        PortraitReadActivity reader = ReaderFlowTest.openFirstStoreIssue().get();
        // For a super VIP the page limit is the locked constant from ReaderMainActivity rather
        // than a value taken from the issue.
        assertEquals(ReaderMainActivity.LOCKED_PAGE_LIMIT, reader.screenLimit);
        // Posts a trolley change for the open magazine; the badge must still be null afterwards,
        // so the reader neither builds a badge nor fails while handling the event.
        EventBus.getDefault().post(new TrollyChangedEvent(reader.getClassItem().getMagazineid(), true));
        TestSupport.waitFor(ReaderFlowTest.IDLE, 200);
        assertEquals(null, reader.trollyBadge);
    }

    @Test
    public void sharedPageEarnsOneRedPacketAndAnUnsharedOneNothing() {
        int uid = server.addUser("13900139000", "pw1234");
        server.setBonusEnabled(true);
        AppPrefs.setLogined(true);
        AppPrefs.setUserId(uid);
        final PortraitReadActivity reader = ReaderFlowTest.openFirstStoreIssue().get();
        View share = reader.findViewById(R.id.tv_item_reader_share);

        // With the flag still false the share does not complete, so after half a second of idle no
        // share-task request may appear in the server log.
        share.performClick();
        TestSupport.waitFor(ReaderFlowTest.IDLE, 500);
        assertFalse(server.requests().toString().contains("/bonus/sharetask"));

        // Now the share completes, so this click must both reach the share-task endpoint and toast
        // the bonus tip.
        UMSocialService.shared = true;
        share.performClick();
        final String tip = reader.getString(R.string.bonus_tips_getbonus);
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null
                        && ReaderFlowTest.allText(ShadowToast.getLatestToast().getView()).contains(tip);
            }
        }, 5000));
        assertTrue(server.requests().toString().contains("/bonus/sharetask"));

        // a page between the first two sections shares from the first one
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the catalogue load first, so that the list set below is not
                // overwritten by that asynchronous load.
                return reader.hasCatalogs;
            }
        }, 5000));
        int issue = reader.getClassItem().getIssueid();
        // Two sections of the current issue, A and B; the page set next falls between them, so the
        // share must still be sent and be attributed to section A.
        reader.catalogList = Arrays.asList(new CatalogItemModel(null, issue, "A", 1, 1), new CatalogItemModel(null, issue, "B", 4, 1));
        reader.currentPage = reader.getClassItem().getStart() + 2;
        // Counts the share-task posts already made by the earlier click, so the wait below needs a
        // new post rather than seeing an old one.
        final int shares = Collections.frequency(server.requests(), "POST /purchase/bonus/sharetask");
        share.performClick();
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collections.frequency(server.requests(), "POST /purchase/bonus/sharetask") > shares;
            }
        }, 5000));
    }

    @Test
    public void formerIssueOpensInTheSameReaderWithItsOwnLimitAndCatalogue() throws PackageManager.NameNotFoundException {
        // The controller is kept so the next reader intent can later be delivered to this same
        // activity.
        ActivityController<PortraitReadActivity> controller = ReaderFlowTest.openFirstStoreIssue();
        final PortraitReadActivity reader = controller.get();
        final ClassContextItemModel first = reader.getClassItem();
        reader.findViewById(R.id.tv_item_reader_old).performClick();
        Intent former = TestSupport.awaitStarted(3000);
        assertEquals(FormerActivity.class.getName(), former.getComponent().getClassName());
        FormerActivity issues = TestSupport.open(former);
        final RecyclerView list = ((SuperRecyclerView) issues.findViewById(R.id.rc_magitem)).getRecyclerView();
        // Waits for at least two rows, so that the list can hold some issue other than the one
        // already open.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 1;
            }
        }, 10000));
        Intent next = null;
        // Clicks rows in order until one starts a reader for a different issue; a started intent
        // for the current issue is dropped by resetting next to null. If no row qualifies, next
        // stays null and the check that follows fails.
        for (int i = 0; i < list.getChildCount() && next == null; i++) {
            list.getChildAt(i).performClick();
            next = TestSupport.awaitStarted(1000);
            if (next != null && ((ClassContextItemModel) next.getParcelableExtra("classitem")).getIssueid().equals(first.getIssueid())) {
                next = null;
            }
        }
        assertEquals(PortraitReadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // singleTop: the running reader gets the intent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, reader.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        // Delivers the intent to the running reader instead of building a new one, so the same
        // instance now holds the second issue.
        controller.newIntent(next);
        final ClassContextItemModel second = reader.getClassItem();
        assertNotEquals(first.getIssueid(), second.getIssueid());
        // Waits until the pager shows every page of the new issue and its own catalogue has
        // loaded.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reader.pager.getAdapter().getCount() == second.getCount()
                        && reader.hasCatalogs && reader.catalogList.size() > 0;
            }
        }, 10000));
        // The limit comes from the new issue's toll minus one; for example, a toll of 5 gives a
        // screenLimit of 4.
        assertEquals(second.getToll() - 1, reader.screenLimit);
        assertEquals(second.getIssueid(), reader.catalogList.get(0).getIssueid());
        assertTrue(reader.pager.getAdapter().getCount() > 0);
    }

    @Test
    public void pausedDownloadResumesToTheEnd() {
        // Grants reading rights so that the download control starts a download.
        ReaderFlowTest.readingRights();
        final PortraitReadActivity reader = ReaderFlowTest.openFirstStoreIssue().get();
        String issue = "" + reader.getClassItem().getIssueid();
        View download = reader.findViewById(R.id.fl_download);
        // The first click starts the download and the second pauses it; the paused state must show
        // both in the bottom view and in PageCache, keyed by the issue id as a string.
        download.performClick();
        download.performClick();
        assertEquals(PageCache.DownloadState.DOWNLOAD_PAUSE, reader.bottomView.getCurrentDownloadState());
        assertEquals(PageCache.DownloadState.DOWNLOAD_PAUSE, PageCache.getInstance().getDownloadState(issue));
        // A third click resumes the download, which must reach DOWNLOADED within 15 seconds.
        download.performClick();
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reader.bottomView.getCurrentDownloadState() == PageCache.DownloadState.DOWNLOADED;
            }
        }, 15000));
        // Pages are numbered from 1 to the issue's count, and each one is saved as downloadKey
        // followed by the page number and ".mg".
        for (int i = 1; i <= reader.getClassItem().getCount(); i++) {
            assertTrue(new java.io.File(reader.downloadKey + i + ".mg").exists());
        }
    }
}
