/*
 * Runs RaldavanSynService under Robolectric with a local BackendServer and checks what reaches the
 * server. Each test records a usage entry or fills the trolley, then posts a SynDataEvent or
 * reports the app's process as backgrounded. It then polls the server: uploaded logs for the
 * entry's action text, and the request log and the user's cart for the trolley. tearDown logs out
 * and destroys the service before stopping the server.
 */
package com.raldavan.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.raldavan.MiscTestSupport;
import com.raldavan.TestSupport;
import com.raldavan.activity.MainActivity;
import com.raldavan.business.TrollyManager;
import com.raldavan.components.AppRunStateManager;
import com.raldavan.config.ApiUrls;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.model.event.SynDataEvent;
import com.raldavan.stubs.BackendServer;
import com.raldavan.util.EventLogger;
import com.raldavan.util.LogSender;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The sync service: the usage log written by EventLogger is uploaded to the log server on a sync
 * event, and a logged-in user's trolley is pushed to the server's cart.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    private BackendServer server;
    /**
     * Created in setUp and destroyed in tearDown, so it exists while each test posts its events.
     */
    private ServiceController<RaldavanSynService> service;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        MiscTestSupport.initApp();
        LogSender.send(ApiUrls.LOG_FILE, "", false);
        service = Robolectric.buildService(RaldavanSynService.class).create();
    }

    @After
    public void tearDown() {
        AppPrefs.setLogined(false);
        service.destroy();
        server.stop();
    }

    /**
     * True once any uploaded log contains the action text, polled for up to 10000 ms.
     */
    private boolean uploaded(final String action) {
        return TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String log : server.uploadedLogs()) {
                    if (log.contains(action)) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000);
    }

    @Test
    public void logEventUploadsUsageLogAndEmptiesIt() {
        // Records code 10 with action "checkupdate"; after upload the log file must reach length
        // 0.
        EventLogger.log(10, "checkupdate");
        EventBus.getDefault().post(new SynDataEvent(SynDataEvent.Type.LOG));
        assertTrue(uploaded("checkupdate"));
        assertTrue(TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // File.length() is also 0 for a missing file, so a deleted log passes as well.
                return new File(ApiUrls.LOG_FILE).length() == 0;
            }
        }, 5000));
    }

    @Test
    public void trolleyEventPushesTheLoggedInUsersTrolleyOnly() {
        TrollyManager.getInstance().resetItems();
        // Two trolley items, magazines 101 and 201, in that order.
        for (int magazineId : new int[]{101, 201}) {
            TrollyItemModel item = new TrollyItemModel();
            item.setMagazineid(magazineId);
            TrollyManager.getInstance().addItem(item);
        }
        // a guest's trolley stays on the device
        AppPrefs.setLogined(false);
        EventBus.getDefault().post(new SynDataEvent(SynDataEvent.Type.TROLLY));
        // Waiting on FALSE for 500 ms gives the service time to act, so the guest check that
        // follows finds no cart POST in the log.
        TestSupport.waitTicking(FALSE, 500);
        assertFalse(server.requests().contains("POST /purchase/order/appendshoppingcart"));

        // A registered, logged-in user lets the same event push the trolley, so that user's cart
        // must hold 101 and 201 in order.
        final int userId = server.addUser("13800000009", "secret9");
        AppPrefs.setUserId(userId);
        AppPrefs.setLogined(true);
        EventBus.getDefault().post(new SynDataEvent(SynDataEvent.Type.TROLLY));
        assertTrue(TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.cartOf(userId).equals(Arrays.asList(101, 201));
            }
        }, 10000));
    }

    /**
     * A condition that never holds, used to pass a fixed amount of time.
     */
    private static final Callable<Boolean> FALSE = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return false;
        }
    };

    @Test
    public void goingToBackgroundSyncs() {
        EventLogger.log(14, "msg_clear");
        // The activity is marked not in front and the only process reported, the app's own, has
        // background importance, so checkBackground's sync must upload the code 14 "msg_clear"
        // entry.
        MainActivity.isForeground = false;
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        AppRunStateManager.getInstance().checkBackground(RuntimeEnvironment.getApplication());
        assertTrue(uploaded("msg_clear"));
    }
}
