package com.raldavan.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.business.BonusManager;
import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.stubs.BackendServer;
import com.raldavan.util.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Account tests: the app started up to its first screen, and the login pages. */
final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Starts the stand-in and the splash screen, and waits until init has routed on. */
    static BackendServer startApp() throws Exception {
        AppPrefs.setLogined(false);
        AppPrefs.setUserId(0);
        Prefs.putString("userName", "");
        AppPrefs.bonusStatus = 0;
        AppPrefs.classContext = null;
        BonusManager.getInstance().reset();
        TrollyManager.getInstance().setItems((java.util.List) null);
        BackendServer server = TestSupport.startServer();
        Robolectric.buildActivity(SplashActivity.class).setup();
        if (TestSupport.awaitStarted(15000) == null) {
            throw new IllegalStateException("splash did not route on");
        }
        return server;
    }

    /** Opens the login screen as the splash (forward home, no back) or MineFragment (back) does. */
    static LoginActivity openLogin(boolean fromStart) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        if (fromStart) {
            intent.putExtra("forward_home", true);
            intent.putExtra("show_back", false);
        } else {
            intent.putExtra("show_back", true);
        }
        return TestSupport.open(intent);
    }

    /** Runs what is due on the main looper. */
    static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The root view of login tab 0 (code) or 1 (password). */
    static View loginPage(LoginActivity login, int tab) {
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) login.findViewById(R.id.id_pager);
        pager.setCurrentItem(tab);
        idle();
        Fragment page = login.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.id_pager + ":" + tab);
        return page.getView();
    }
}
