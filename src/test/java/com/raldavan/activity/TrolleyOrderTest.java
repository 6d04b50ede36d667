/*
 * Exercises the trolley, order and payment screens against the BackendServer. ShopFixture.start
 * resets the shop singletons and runs the start-up sync; tests then log in, fill the trolley
 * through the store's data call, open screens and poll for their text. Payment outcomes are set
 * before submitting, on both sides: PayTask or WXPayApi answers paid, and the server's next
 * payment is marked paid. buyFromTrolley keeps the trolley screen and its buy intent in fields so
 * results can be delivered against them later.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.business.TrollyManager;
import com.raldavan.components.AppSessionHelper;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.BuypackageItemModel;
import com.raldavan.model.event.LoginEvent;
import com.raldavan.model.event.SynDataEvent;
import com.raldavan.model.event.TabChangeEvent;
import com.raldavan.model.event.TrollyChangedEvent;
import com.raldavan.service.RaldavanSynService;
import com.raldavan.stubs.BackendServer;
import com.tencent.mm.sdk.openapi.WXPayApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * Trolley, orders and payment: the trolley screen's prices and removal, the trolley per user
 * merged at login, an order paid or left unpaid, repaid from the order list, the super-VIP order.
 */
@RunWith(RobolectricTestRunner.class)
public class TrolleyOrderTest {

    /**
     * The account registered in setUp and used by every login in this class.
     */
    private static final String PHONE = "13800000001";
    private static final String PWD = "secret1";

    private BackendServer server;
    /**
     * Set by buyFromTrolley; the trolley later receives the order page's result, and buyIntent is
     * the request that result answers.
     */
    private Activity trolley;
    private Intent buyIntent;

    @Before
    public void setUp() throws Exception {
        // start() turns the server's red-packet switch on, which later leads an unpaid order to
        // the bonus share page.
        server = ShopFixture.start();
        server.addUser(PHONE, PWD);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void trolleyShowsPriceAndCountAndRemovesAnItem() {
        // Two magazines total 12.00 and the checkout text shows (2); removing one leaves 6.00 and
        // (1).
        ShopFixture.addToTrolley(101, 201);
        Activity screen = TestSupport.open(new Intent(AppUtils.appContext, TrollyActivity.class));

        assertTrue(ShopFixture.waitForText(screen, "去结算(2)"));
        assertEquals("合计：12.00元", ShopFixture.text(screen, R.id.totalpriceView));

        // findShown returns the first visible close icon in depth-first order, so the first shown
        // row's item is removed.
        ShopFixture.findShown(screen.getWindow().getDecorView(), R.id.iv_close).performClick();
        assertTrue(ShopFixture.waitForText(screen, "去结算(1)"));
        assertEquals("合计：6.00元", ShopFixture.text(screen, R.id.totalpriceView));
        // The manager's own list agrees with the screen: one id is left.
        assertEquals(1, ShopFixture.trolleyIds().split(",").length);

        // the home page's trolley tab shows the count on its badge
        Activity main = TestSupport.open(new Intent(AppUtils.appContext, MainActivity.class));
        // Selecting the trolley tab by event makes its badge show the count 1.
        EventBus.getDefault().post(new TabChangeEvent(TabChangeEvent.Tab.TROLLY));
        assertTrue(ShopFixture.waitForText(main, "1"));
    }

    @Test
    public void trolleyIsKeptPerUserAndMergedAtLogin() {
        ShopFixture.login(PHONE, PWD);
        ShopFixture.addToTrolley(101);
        // pushed up by the sync service (the app posts this when it goes to the background)
        Robolectric.buildService(RaldavanSynService.class).create();
        EventBus.getDefault().post(new SynDataEvent(SynDataEvent.Type.TROLLY));
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests().contains("POST /purchase/order/appendshoppingcart");
            }
        }, ShopFixture.WAIT));

        // log out as the profile page does: the guest does not see the user's trolley
        AppSessionHelper.clearSession();
        // Once the session is cleared, the guest trolley is empty even though the user's item is
        // stored.
        EventBus.getDefault().post(new LoginEvent(false));
        assertEquals("", ShopFixture.trolleyIds());
        ShopFixture.addToTrolley(201);
        assertEquals("201", ShopFixture.trolleyIds());

        ShopFixture.login(PHONE, PWD);
        // Logging back in merges the guest's 201 after the user's 101.
        assertEquals("101,201", ShopFixture.trolleyIds());
    }

    @Test
    public void unpaidOrderStaysUnpaidAndPaidAnswerGrantsRights() throws Exception {
        ShopFixture.login(PHONE, PWD);
        OrderListActivity none = openOrders();
        assertTrue(TestSupport.visibleTexts(none).contains("暂无订单"));
        // Tapping the empty-list view closes the order list.
        none.findViewById(R.id.view_custom_empty).performClick();
        assertTrue(none.isFinishing());

        // with no packages loaded, an order can't be made: the page says so
        List<BuypackageItemModel> packages = AppPrefs.buyPackages;
        // Packages are saved and then nulled, so the order page finds no prices and shows its
        // error text; they are restored for the rest of the test.
        AppPrefs.buyPackages = null;
        OrderCheckActivity unpriced = ShopFixture.openForResult(new Intent(AppUtils.appContext, OrderCheckActivity.class)
                .putExtra(OrderCheckActivity.EXTRA_GOODS_ID_LIST, new int[]{101}));
        assertTrue(TestSupport.visibleTexts(unpriced).contains(unpriced.getString(R.string.info_error_orderonfirm)));
        AppPrefs.buyPackages = packages;

        // three magazines: the order costs what the trolley showed, the three-pack
        ShopFixture.addToTrolley(101, 201, 301);
        // Three magazines cost 15.00, the three-pack price rather than three times 6.00; the
        // trolley shows two decimals and the order page shows one.
        OrderCheckActivity order = buyFromTrolley();
        assertEquals("合计：15.00元", ShopFixture.text(trolley, R.id.totalpriceView));
        assertTrue(ShopFixture.waitForText(order, "15.0元"));

        // PayTask still answers unpaid from ShopFixture.start, so submitting ends in the failure
        // dialog: paid stays false, there are no reading rights, and the order list offers a buy
        // button.
        order.findViewById(R.id.btn_order_submit).performClick();
        assertTrue(TestSupport.waitFor(dialogShown(), ShopFixture.WAIT));
        assertFalse(order.paid);
        assertEquals("", ShopFixture.rights());
        OrderListActivity list = openOrders();
        assertNotNull(ShopFixture.findShown(list.getWindow().getDecorView(), R.id.btn_do_buy));

        // the same order paid through the failure dialog's repay: a test-set paid answer on both sides
        PayTask.setPaid(true);
        server.setNextPaymentPaid(true);
        // The repay button is found by its text among the dialog's two menu buttons.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新支付");
        // Success shows the order number; rights then cover all three magazines and the trolley is
        // emptied.
        assertTrue(ShopFixture.waitForText(order, "购买成功, 单号:" + order.orderItem.getOrderno()));
        assertEquals("101,201,301", ShopFixture.rights());
        assertEquals("", ShopFixture.trolleyIds());
        // nor do they come back from the database on the next start
        TrollyManager.getInstance().resetItems();
        assertEquals("", ShopFixture.trolleyIds());
        // A paid order hands EXTRA_PAY_STATE true back to the page that started it.
        Intent result = finishAfterSuccess(order);
        assertTrue(result.getBooleanExtra(OrderCheckActivity.EXTRA_PAY_STATE, false));
    }

    @Test
    public void unpaidOrderIsRepaidFromTheList() throws Exception {
        ShopFixture.login(PHONE, PWD);
        ShopFixture.addToTrolley(101);
        OrderCheckActivity order = buyFromTrolley();
        assertTrue(ShopFixture.waitForText(order, "6.0元"));
        // Leaving the unpaid order by back still sets a result with pay state false; the default
        // of true makes a missing extra fail.
        order.onBackPressed();
        Intent unpaid = shadowOf(order).getResultIntent();
        assertFalse(unpaid.getBooleanExtra(OrderCheckActivity.EXTRA_PAY_STATE, true));
        // back on the trolley, an unpaid order offers red packets instead (the switch is on)
        shadowOf(trolley).receiveResult(buyIntent, Activity.RESULT_OK, unpaid);
        assertEquals(BonusShareActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        OrderListActivity list = openOrders();
        // the first row opens on its magazines
        assertTrue(ShopFixture.waitForText(list, "城市风尚"));
        ShopFixture.findShown(list.getWindow().getDecorView(), R.id.btn_do_buy).performClick();
        Intent repay = TestSupport.nextStarted();
        assertEquals(OrderCheckActivity.class.getName(), repay.getComponent().getClassName());
        // Paid answers are set before the repay page opens, since it is submitted straight away.
        PayTask.setPaid(true);
        server.setNextPaymentPaid(true);
        OrderCheckActivity again = ShopFixture.openForResult(repay);
        assertTrue(ShopFixture.waitForText(again, "6.0元"));
        again.findViewById(R.id.btn_order_submit).performClick();
        assertTrue(TestSupport.waitFor(paid(again), ShopFixture.WAIT));
        Intent result = finishAfterSuccess(again);

        // Delivering the paid result to the list marks the row paid and removes its buy button;
        // rights then hold only 101.
        shadowOf(list).receiveResult(repay, Activity.RESULT_OK, result);
        assertTrue(TestSupport.visibleTexts(list).contains("已支付"));
        assertNull(ShopFixture.findShown(list.getWindow().getDecorView(), R.id.btn_do_buy));
        assertEquals("101", ShopFixture.rights());
    }

    @Test
    public void superVipOrderPaidByWeChatBuysTheWholeLibrary() throws Exception {
        ShopFixture.login(PHONE, PWD);
        SuperVipActivity offer = (SuperVipActivity) TestSupport.open(
                new Intent(AppUtils.appContext, SuperVipActivity.class));
        assertEquals("超级VIP￥99元", ShopFixture.text(offer, R.id.totalpriceView));
        offer.findViewById(R.id.gotoBuyView).performClick();
        Intent started = TestSupport.nextStarted();
        // The order page is started with no extras, yet it prices the order at 99.0 below.
        assertNull(started.getExtras());

        WXPayApi.setPaid(true);
        server.setNextPaymentPaid(true);
        OrderCheckActivity order = ShopFixture.openForResult(started);
        assertTrue(ShopFixture.waitForText(order, "99.0元"));
        // WeChat is picked as the channel before submitting, so the WXPayApi paid answer is the
        // one that takes effect.
        order.findViewById(R.id.rl_paychannel_wx).performClick();
        order.findViewById(R.id.btn_order_submit).performClick();
        assertTrue(TestSupport.waitFor(paid(order), ShopFixture.WAIT));
        // Idling for 3 s lets the page's delayed close run; after it the user is super-VIP and the
        // server's role marks the whole library with iswholelib 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(order.isFinishing());
        assertTrue(AppPrefs.isSuperVip());
        assertEquals(1, ShopFixture.role().iswholelib);
    }

    @Test
    public void superVipOfferOpensWhenTheTotalReachesItsFee() {
        // the whole library at 20.00, read by the start-up sync
        server.setPackageFee(3, 2000);
        ShopFixture.sync();
        ShopFixture.addToTrolley(101, 201);
        Activity screen = TestSupport.open(new Intent(AppUtils.appContext, TrollyActivity.class));
        assertTrue(ShopFixture.waitForText(screen, "合计：12.00元"));

        // 3 magazines: 15.00, still under the 20.00 fee
        ShopFixture.addToTrolley(301);
        // The change event is posted so the open trolley screen reloads its total.
        EventBus.getDefault().post(new TrollyChangedEvent(301, true));
        assertTrue(ShopFixture.waitForText(screen, "合计：15.00元"));
        // nextStarted gives null while nothing has started, because 15.00 is still under 20.00.
        assertNull(TestSupport.nextStarted());

        // 4 magazines: 21.00 reaches it, and the offer opens
        ShopFixture.addToTrolley(102);
        EventBus.getDefault().post(new TrollyChangedEvent(102, true));
        // 21.00 is at least 20.00, so the super-VIP offer starts.
        assertTrue(ShopFixture.waitForText(screen, "合计：21.00元"));
        assertEquals(SuperVipActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    /** Opens the trolley, taps buy and opens the order page it asks for. */
    private OrderCheckActivity buyFromTrolley() throws Exception {
        // Stored in the field so a test can later deliver results to this screen.
        trolley = TestSupport.open(new Intent(AppUtils.appContext, TrollyActivity.class));
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A shown close icon means the rows have loaded, so the buy tap has goods to
                // order.
                return ShopFixture.findShown(trolley.getWindow().getDecorView(), R.id.iv_close) != null;
            }
        }, ShopFixture.WAIT));
        trolley.findViewById(R.id.gotoBuyView).performClick();
        buyIntent = TestSupport.nextStarted();
        assertEquals(OrderCheckActivity.class.getName(), buyIntent.getComponent().getClassName());
        return ShopFixture.openForResult(buyIntent);
    }

    /** Taps the dialog button under root whose text is text. */
    private static void clickText(View root, String text) {
        // Only the two dialog menu buttons are checked; if neither is shown with the text, the
        // test fails and names the text.
        for (int id : new int[]{R.id.btn_dialog_menu1, R.id.btn_dialog_menu2}) {
            View button = ShopFixture.findShown(root, id);
            if (button != null && text.equals(((TextView) button).getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private OrderListActivity openOrders() {
        final OrderListActivity list = (OrderListActivity) TestSupport.open(
                new Intent(AppUtils.appContext, OrderListActivity.class));
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-null orderRecords is taken as the list's data having arrived.
                return list.orderRecords != null;
            }
        }, ShopFixture.WAIT));
        return list;
    }

    /** Lets the success page's 2 s close run and returns the result handed back. */
    private static Intent finishAfterSuccess(Activity order) {
        // Three seconds covers the success page's 2 s close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(order.isFinishing());
        return shadowOf(order).getResultIntent();
    }

    private static Callable<Boolean> paid(final OrderCheckActivity order) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.paid;
            }
        };
    }

    private static Callable<Boolean> dialogShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getLatestDialog is null before any dialog has been shown, hence the null check
                // before isShowing.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        };
    }
}
