/*
 * Robolectric tests of the red-packet screens: the packet details page, the exchange page, the
 * share page and search reached from the exchange page. Each test starts ShopFixture's stub
 * backend and registers one user; packets are granted on the stub either to a user id or to a
 * phone, and the user logs in through ShopFixture. Screens are opened as activities from
 * AppUtils.appContext, and outcomes are checked through visible text, the next activity started,
 * ShopFixture.rights() and BonusManager's singleton lists. openDeal and finishing are waits shared
 * by several tests.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.business.BonusManager;
import com.raldavan.components.AppSessionHelper;
import com.raldavan.config.AppUtils;
import com.raldavan.model.BonusModel;
import com.raldavan.stubs.BackendServer;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Red packets: my packets and their count, exchanging packets for trolley magazines (within the
 * packets left), and earning a packet by a completed share.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    private static final String PHONE = "13800000002";
    private static final String PWD = "secret2";

    private BackendServer server;
    private int userId;

    @Before
    public void setUp() throws Exception {
        server = ShopFixture.start();
        // Every test starts with this one registered user and no packets.
        userId = server.addUser(PHONE, PWD);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myPacketsShowNoneThenThoseGrantedByIdAndByPhone() {
        ShopFixture.login(PHONE, PWD);
        Activity details = open(BonusDetailActivity.class);
        // With no packets the count shows zero and the button leads to getting packets, which
        // means the share page.
        assertTrue(ShopFixture.waitForText(details, "可用红包：0个"));
        assertEquals("领取红包", ShopFixture.text(details, R.id.btnExchange));
        details.findViewById(R.id.btnExchange).performClick();
        assertEquals(BonusShareActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // Two packets are granted by user id and one by phone, and both kinds are counted, so the
        // page shows three.
        server.grantBonus(userId, null, 2, 1);
        server.grantBonus(0, PHONE, 1, 1);
        // Logging in again makes the session load the packets granted after the first login.
        ShopFixture.login(PHONE, PWD);
        details = open(BonusDetailActivity.class);
        assertTrue(ShopFixture.waitForText(details, "可用红包：3个"));
        // Once packets exist, the same button switches to exchanging and opens the exchange page
        // instead.
        assertEquals("兑换杂志", ShopFixture.text(details, R.id.btnExchange));
        details.findViewById(R.id.btnExchange).performClick();
        assertEquals(BonusDealActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // the red-packet page shows the same count on its "my packets" badge
        Activity bonus = open(BonusActivity.class);
        assertTrue(ShopFixture.waitForText(bonus, "3"));

        // a logged-in start-up asks for the packets waiting on the user's phone number
        server.grantBonus(0, PHONE, 1, 0);
        ShopFixture.sync();
        List<BonusModel> waiting = BonusManager.getInstance().getBonusList();
        assertEquals(1, waiting.size());
        assertEquals(PHONE, waiting.get(0).getMobile_bind());
    }

    @Test
    public void withTheSwitchOffLoginLoadsNoPacketsAndTheNextUserSeesNoneOfTheLast() throws Exception {
        // Restarts the stub with its bonus switch off, so the users and the grant have to be set
        // up again on the new server.
        server.stop();
        server = ShopFixture.start(false);
        userId = server.addUser(PHONE, PWD);
        server.addUser("13800000003", PWD);
        server.grantBonus(userId, null, 2, 1);
        ShopFixture.login(PHONE, PWD);
        // With the switch off, login must not ask the server for the user's packets.
        assertFalse(server.requests().contains("POST /purchase/bonus/getbonusbyuid"));
        Activity deal = open(BonusDealActivity.class);
        // The exchange page still loads the packets itself and shows the two granted.
        assertTrue(ShopFixture.waitForText(deal, "可用红包2个"));

        // log out as the profile page does, then another user logs in
        AppSessionHelper.clearSession();
        ShopFixture.login("13800000003", PWD);
        final Activity next = open(BonusDealActivity.class);
        // The condition never holds, so this simply idles for half a second and lets the page's
        // loads finish; the second user must then see zero, not the first user's two.
        TestSupport.waitFor(ShopFixture.FALSE, 500);
        assertEquals("可用红包0个", ShopFixture.text(next, R.id.redPacketView));
    }

    @Test
    public void packetsAreExchangedForTwoMagazines() {
        server.grantBonus(userId, null, 3, 1);
        ShopFixture.login(PHONE, PWD);
        ShopFixture.addToTrolley(101, 201);
        // Waits for both trolley magazines to show a plus button, as well as for a non-zero packet
        // count.
        Activity deal = openDeal(2);

        // Each plus takes one packet: three packets minus two picks leaves one, and the confirm
        // label counts two.
        for (View plus : ShopFixture.allShown(deal.getWindow().getDecorView(), R.id.plusView)) {
            plus.performClick();
        }
        assertEquals("选好了(2)", ShopFixture.text(deal, R.id.exchangeConfirView));
        assertEquals("可用红包1个", ShopFixture.text(deal, R.id.redPacketView));
        deal.findViewById(R.id.exchangeConfirView).performClick();

        // A successful exchange finishes the page and returns to MainActivity; both magazines
        // become rights, and one packet is left in BonusManager.
        assertTrue(TestSupport.waitFor(finishing(deal), ShopFixture.WAIT));
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals("101,201", ShopFixture.rights());
        assertEquals(1, BonusManager.getInstance().getFilteredBonus().size());

        // my packets: one left, and a record (cover and date) for each magazine exchanged
        final Activity details = open(BonusDetailActivity.class);
        // The details page lists one record per exchanged magazine, so the test waits for exactly
        // two issue-name rows.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShopFixture.allShown(details.getWindow().getDecorView(), R.id.tv_issuename).size() == 2;
            }
        }, ShopFixture.WAIT));
        assertTrue(TestSupport.visibleTexts(details).contains("可用红包：1个"));
    }

    @Test
    public void packetsAreExchangedFromTheLibraryWhenTheTrolleyIsEmpty() {
        server.grantBonus(userId, null, 2, 1);
        ShopFixture.login(PHONE, PWD);
        // the page survives being rebuilt by the system
        ActivityController<BonusDealActivity> controller = Robolectric.buildActivity(BonusDealActivity.class).setup();
        controller.recreate();
        final Activity deal = controller.get();
        // The trolley is empty here, so the plus buttons come from the library list.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShopFixture.allShown(deal.getWindow().getDecorView(), R.id.plusView).size() > 0
                        && ShopFixture.text(deal, R.id.redPacketView).equals("可用红包2个");
            }
        }, ShopFixture.WAIT));

        ShopFixture.findShown(deal.getWindow().getDecorView(), R.id.plusView).performClick();
        assertEquals("选好了(1)", ShopFixture.text(deal, R.id.exchangeConfirView));
        deal.findViewById(R.id.exchangeConfirView).performClick();
        assertTrue(TestSupport.waitFor(finishing(deal), ShopFixture.WAIT));
        // One pick from two packets gives exactly one right and leaves one packet.
        assertEquals(1, ShopFixture.rights().split(",").length);
        assertEquals(1, BonusManager.getInstance().getFilteredBonus().size());
    }

    @Test
    public void exchangingMoreThanThePacketsLeftIsRefused() {
        server.grantBonus(userId, null, 1, 1);
        ShopFixture.login(PHONE, PWD);
        ShopFixture.addToTrolley(101, 201);
        // One packet against two trolley magazines, so the second plus must be refused.
        Activity deal = openDeal(2);

        List<View> plus = ShopFixture.allShown(deal.getWindow().getDecorView(), R.id.plusView);
        plus.get(0).performClick();
        plus.get(1).performClick();
        // The refusal is a dialog offering more packets, and the selection stays at one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您只有1个红包，需要更多红包吗？"));
        assertEquals("选好了(1)", ShopFixture.text(deal, R.id.exchangeConfirView));
        ShadowDialog.getLatestDialog().dismiss();

        // an exchange the server cannot take closes the loading dialog again
        server.stop();
        deal.findViewById(R.id.exchangeConfirView).performClick();
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        }, ShopFixture.WAIT));
        assertFalse(deal.isFinishing());
    }

    @Test
    public void onlyACompletedShareEarnsAPacket() {
        ShopFixture.login(PHONE, PWD);
        Activity share = open(BonusShareActivity.class);
        GridView grid = (GridView) share.findViewById(R.id.redPacketGridView);

        // Clicks the first share target while shares do not complete; no share task may be posted
        // and no packet granted.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TestSupport.waitFor(ShopFixture.FALSE, 500);
        assertFalse(server.requests().contains("POST /purchase/bonus/sharetask"));
        assertEquals(0, BonusManager.getInstance().getFilteredBonus().size());

        UMSocialService.shared = true;
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // A one-element array lets the anonymous Callable hand back the intent it found.
        final Intent[] started = new Intent[1];
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = TestSupport.nextStarted();
                return started[0] != null;
            }
        }, ShopFixture.WAIT));
        assertEquals(BonusDealActivity.class.getName(), started[0].getComponent().getClassName());
        // A completed share grants exactly one packet, finishes the share page and opens the
        // exchange page.
        assertEquals(1, BonusManager.getInstance().getFilteredBonus().size());
        assertTrue(share.isFinishing());

        // the exchange page opens on the get-bonus dialog, whose "get" leads to sharing again
        TestSupport.open(started[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.getBonusBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(BonusShareActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchFromTheExchangePageExchangesTheFoundMagazines() throws Exception {
        server.grantBonus(userId, null, 1, 1);
        ShopFixture.login(PHONE, PWD);
        ShopFixture.addToTrolley(101);
        BonusDealActivity deal = (BonusDealActivity) openDeal(1);
        // The search button is a private field, so it is read by reflection.
        Field searchButton = BonusDealActivity.class.getDeclaredField("searchButton");
        searchButton.setAccessible(true);
        ((View) searchButton.get(deal)).performClick();
        Intent started = TestSupport.nextStarted();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());

        final SearchActivity search = (SearchActivity) TestSupport.open(started);
        // The only magazine found and picked here becomes the single right, so the exchange uses
        // the search page's pick and not trolley item 101.
        search.performSearch("科技前沿");
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShopFixture.findShown(search.getWindow().getDecorView(), R.id.plusView) != null;
            }
        }, ShopFixture.WAIT));
        ShopFixture.findShown(search.getWindow().getDecorView(), R.id.plusView).performClick();
        search.findViewById(R.id.exchangeConfirView).performClick();
        assertTrue(TestSupport.waitFor(finishing(search), ShopFixture.WAIT));
        assertEquals("201", ShopFixture.rights());
    }

    /**
     * Screens are started from the application context, as a fresh Intent for the given class.
     */
    private static Activity open(Class<? extends Activity> screen) {
        return TestSupport.open(new Intent(AppUtils.appContext, screen));
    }

    /** Opens the exchange page and waits for its trolley grid and packet count. */
    private static Activity openDeal(final int items) {
        final Activity deal = open(BonusDealActivity.class);
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count still reading zero means the packet load has not finished, so the wait
                // needs both the expected number of plus buttons and a non-zero count.
                return ShopFixture.allShown(deal.getWindow().getDecorView(), R.id.plusView).size() == items
                        && !ShopFixture.text(deal, R.id.redPacketView).equals("可用红包0个");
            }
        }, ShopFixture.WAIT));
        return deal;
    }

    /**
     * Wrapped as a Callable so TestSupport.waitFor can poll until the screen finishes.
     */
    private static Callable<Boolean> finishing(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }
}
