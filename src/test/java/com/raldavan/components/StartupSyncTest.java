/*
 * Runs the real SplashActivity start-up against the test backend and checks which requests it
 * sends, in what order, and what each leaves in the static prefs, the bonus manager and the db
 * cache. setUp resets every static field and cache the start-up writes. Static state lives on
 * across tests in one JVM, so a result could otherwise come from an earlier test. logIn registers
 * a user on the server and marks the app as logged in. startSplash waits for the next screen, and
 * served turns the server's request log into the ordered list of matched endings.
 */
package com.raldavan.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.raldavan.TestSupport;
import com.raldavan.activity.GuideActivity;
import com.raldavan.activity.MainActivity;
import com.raldavan.activity.SplashActivity;
import com.raldavan.business.BonusManager;
import com.raldavan.business.Callbacks;
import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.BuypackageItemModel;
import com.raldavan.model.PayInfoResponseModel;
import com.raldavan.stubs.BackendServer;
import com.raldavan.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start-up sync as SplashActivity runs it (AppInitManager with SplashCallback): server list,
 * init, single-magazine data, pay packages and their db cache, rights or trolley, phone red
 * packets; and a first start with the backend down must still leave the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupSyncTest {

    /**
     * Used both for the server-side account and for the "phonenum" pref, so the phone red-packet
     * lookup finds the granted bonuses.
     */
    private static final String PHONE = "13900000001";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Prefs.clearAll();
        // Store type with magazine 0 is the default each test starts from; the single-magazine
        // test overrides both.
        AppUtils.appType = AppUtils.TYPE_STORE;
        AppUtils.magazineId = 0;
        AppPrefs.classContext = null;
        AppPrefs.initFinished = false;
        AppPrefs.bonusStatus = 0;
        AppPrefs.buyPackages = null;
        TrollyManager.getInstance().resetItems();
        BonusManager.getInstance().reset();
        // Empties the cached pay packages so the later count of four can only come from this run's
        // sync.
        DaoManager.getInstance().saveBuypackages(new ArrayList<BuypackageItemModel>());
    }

    @After
    public void tearDown() {
        server.stop();
        Prefs.clearAll();
        AppUtils.appType = AppUtils.TYPE_STORE;
        AppUtils.magazineId = 0;
    }

    /**
     * superVip picks 1 or 0, which decides between the rights path and the trolley path. Marking
     * the guide as shown lets a logged-in start go on to MainActivity. The offline test skips this
     * and lands on GuideActivity.
     */
    private void logIn(boolean superVip) {
        int userId = server.addUser(PHONE, "secret");
        AppPrefs.setLogined(true);
        AppPrefs.setUserId(userId);
        AppPrefs.setSuperVip(superVip ? 1 : 0);
        AppPrefs.setGuideShown(true);
        Prefs.putString("phonenum", PHONE);
    }

    /** Starts the splash and returns the screen it moves on to. */
    private Intent startSplash() {
        // setup() takes the activity through create, start and resume, which starts the sync.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 20 s for the next started activity intent; null means the splash never moved
        // on.
        Intent next = TestSupport.awaitStarted(20000);
        assertNotNull("the splash never moved on", next);
        assertTrue(splash.isFinishing());
        assertTrue(AppPrefs.initFinished);
        return next;
    }

    /** The served requests whose path ends with one of the given endings, in order. */
    private List<String> served(String... parts) {
        // Walks the requests in the order served and, for each one, adds every ending it contains.
        // An ending that was never requested is absent from the result, and one request that
        // contains two endings adds both.
        List<String> found = new ArrayList<String>();
        for (String request : server.requests()) {
            for (String ending : parts) {
                if (request.contains(ending)) {
                    found.add(ending);
                }
            }
        }
        return found;
    }

    @Test
    public void singleMagazineUserSyncsEveryStepInOrder() {
        logIn(false);
        AppUtils.appType = AppUtils.TYPE_SINGLE;
        AppUtils.magazineId = 201;
        // Gives this phone red packets on the server; the bonus list checked below must hold two
        // of them.
        server.grantBonus(0, PHONE, 2, BonusManager.TYPE_PENDING);

        Intent next = startSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // "/user/role" is in the filter but not in the expected list. A user who is not a super
        // VIP syncs the trolley and is never sent to the rights endpoint.
        List<String> order = served("server.json", "/init/init", "/magazine/magazinedata",
                "/init/purchase/", "/order/shoppingcart", "/bonus/getbonusbymobile", "/user/role");
        assertEquals("[server.json, /init/init, /magazine/magazinedata, /init/purchase/,"
                + " /order/shoppingcart, /bonus/getbonusbymobile]", order.toString());
        // A build that is not debuggable asks for the live purchase settings.
        assertTrue(server.requests().toString().contains("/init/purchase/" + AppUtils.getApiTypeId() + "/0/"));
        // Values written by the init step: a challenge code of at least 16 characters and a
        // positive device id.
        assertTrue(AppPrefs.getChallengeCode().length() >= 16);
        assertTrue(AppPrefs.getDeviceId() > 0);
        // bonusStatus becomes 1 after the pending red packets were fetched.
        assertEquals(1, AppPrefs.bonusStatus);
        assertEquals(201, (int) AppPrefs.getClassContext().getMagazineid());
        assertEquals(2, BonusManager.getInstance().getBonusList().size());

        // Read straight after the call, so the callback must run inside loadBuypackages. onFailure
        // leaves the slot null, and the size check then throws.
        final PayInfoResponseModel[] cached = new PayInfoResponseModel[1];
        DaoManager.getInstance().loadBuypackages(new Callbacks.PayInfoCallback() {
            @Override
            public void onPayInfo(PayInfoResponseModel model) {
                cached[0] = model;
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
        // The four pay packages are both written to the db cache and held in AppPrefs.buyPackages.
        assertEquals(4, cached[0].getBuypackage().getData().size());
        assertEquals(4, AppPrefs.buyPackages.size());
    }

    @Test
    public void wholeLibraryUserFetchesRightsInsteadOfTheTrolley() {
        logIn(true);
        // With bonuses off and the store type left from setUp, the rights request must be the only
        // one of these four endings served.
        server.setBonusEnabled(false);

        startSplash();

        assertEquals("[/user/role]", served("/user/role", "/order/shoppingcart",
                "/bonus/getbonusbymobile", "/magazine/magazinedata").toString());
        assertEquals(0, AppPrefs.bonusStatus);
    }

    @Test
    public void firstStartOfflineStillLeavesTheSplash() {
        // No login and no backend, so every request fails. The splash must still finish, set
        // initFinished and move on.
        server.stop();

        Intent next = startSplash();

        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // Init never answered, so the challenge code stays empty and the user stays logged out.
        assertEquals("", AppPrefs.getChallengeCode());
        assertFalse(AppPrefs.isLoggedIn());
    }
}
