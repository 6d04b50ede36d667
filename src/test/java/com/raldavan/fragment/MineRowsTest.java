/*
 * Exercises the Mine tab ("SETTING") of MainActivity for a guest against a local BackendServer.
 * Its rows are clicked, and the activity started, the dialog shown or the pref flipped is checked.
 * setUp logs out, sets up the app, sets portrait reading, opens the tab and drains the activities
 * the start requested, so click's awaitStarted returns only that click's intent. Dialog buttons
 * are pressed through ShadowDialog.getLatestDialog, and background work is awaited with
 * TestSupport.waitTicking.
 */
package com.raldavan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.raldavan.MiscTestSupport;
import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.activity.FeedBackActivity;
import com.raldavan.activity.LoginActivity;
import com.raldavan.activity.MainActivity;
import com.raldavan.activity.UrlActivity;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.stubs.BackendServer;
import com.raldavan.widget.webview.UrlLoaderModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The Mine tab's rows: header and orders for a guest, feedback, about page, cache clean, update check. */
@RunWith(RobolectricTestRunner.class)
public class MineRowsTest {
    private BackendServer server;
    /**
     * The MainActivity under test; rows are found in its view tree by id.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Logged out so the user-info and order rows lead to login.
        AppPrefs.setLogined(false);
        MiscTestSupport.initApp();
        // Portrait is set so the orientation test starts from the closed switch icon.
        AppPrefs.setReaderLandscape(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("SETTING");
        // A short pause lets the tab settle, then each pending started intent is consumed so none
        // is taken for a row's result.
        MiscTestSupport.pause(300);
        while (TestSupport.nextStarted() != null) {
            // drop what the start asked for
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks the row and returns the next started intent within 3000 ms, for rows that start an
     * activity.
     */
    private Intent click(int rowId) {
        main.findViewById(rowId).performClick();
        return TestSupport.awaitStarted(3000);
    }

    @Test
    public void rowsOpenTheirScreens() {
        // For a guest both the header and the orders row open LoginActivity; the header also asks
        // for a back button through "show_back".
        Intent login = click(R.id.rl_userinfo_container);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("show_back", false));
        assertEquals(LoginActivity.class.getName(), click(R.id.rl_my_order).getComponent().getClassName());

        Intent feedback = click(R.id.rl_my_feedback);
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        // Feedback is opened with a conversation id, and the opened page shows the feedback title.
        assertNotNull(feedback.getStringExtra("conversation_id"));
        Activity feedbackPage = TestSupport.open(feedback);
        assertTrue(TestSupport.visibleTexts(feedbackPage).contains(feedbackPage.getString(R.string.settings_feedback)));

        Intent about = click(R.id.rl_my_about);
        UrlLoaderModel config = about.getParcelableExtra(UrlActivity.EXTRA_WEB_CONFIG);
        // The about URL is built from the URL base and the API type id; both the intent's web
        // config and the WebView's last loaded URL must equal it.
        String url = AppPrefs.getUrlBase() + "/html/about/about_" + AppPrefs.getApiTypeId() + ".html";
        assertEquals(url, config.getUrl());
        Activity page = TestSupport.open(about);
        assertTrue(TestSupport.visibleTexts(page).contains(page.getString(R.string.settings_about_us)));
        WebView web = MiscTestSupport.find(page.findViewById(R.id.webView_scroller_container), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void orientationSwitchFlipsTheReaderModeAndVersionIsShown() {
        ImageView icon = (ImageView) main.findViewById(R.id.iv_oritention_switch);
        // The icon follows reader mode, the close drawable for portrait and the open one for
        // landscape; two clicks return to the start.
        assertEquals(R.mipmap.btn_switch_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.rl_my_oritention).performClick();
        assertTrue(AppPrefs.isReaderLandscape());
        assertEquals(R.mipmap.btn_switch_open, shadowOf(icon.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.rl_my_oritention).performClick();
        assertFalse(AppPrefs.isReaderLandscape());
        assertEquals(R.mipmap.btn_switch_close, shadowOf(icon.getDrawable()).getCreatedFromResId());

        assertEquals("版本：1.0(正式版)", ((TextView) main.findViewById(R.id.tv_versionInfo)).getText().toString());
    }

    @Test
    public void cleanCacheEmptiesTheCacheFolder() throws Exception {
        // A 4096-byte file is written in "raldavan" under the external cache dir; after the clean
        // dialog's btn_dialog_menu2 is pressed it must be gone within 5000 ms.
        File dir = new File(main.getExternalCacheDir(), "raldavan");
        dir.mkdirs();
        final File page = new File(dir, "page.jpg");
        FileOutputStream out = new FileOutputStream(page);
        out.write(new byte[4096]);
        out.close();
        main.findViewById(R.id.rl_my_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_menu2).performClick();
        assertTrue(TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !page.exists();
            }
        }, 5000));
    }

    @Test
    public void updateCheckWithNewerVersionDownloadsAndInstalls() {
        // The server offers one version above the installed code, e.g. 8 when 7 is installed, and
        // external storage is reported mounted before the check.
        server.setUpgradeVersion(AppUtils.getVersionCode() + 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main.findViewById(R.id.rl_my_checkupdate).performClick();
        // The update badge turns visible once the newer version is found, and the latest dialog
        // names that version code.
        final View updateIcon = main.findViewById(R.id.iv_icon_update);
        assertTrue(TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return updateIcon.getVisibility() == View.VISIBLE;
            }
        }, 5000));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("新版本 " + (AppUtils.getVersionCode() + 1),
                ((TextView) offer.findViewById(R.id.tv_dialog_content)).getText().toString());
        offer.findViewById(R.id.btn_dialog_menu2).performClick();
        // Confirming downloads the package and starts a VIEW intent with the APK type, a content
        // URI and read permission granted; the 10000 ms limit allows for the download.
        Intent install = TestSupport.awaitStarted(10000);
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void updateCheckWithSameVersionSaysUpToDate() {
        // With an equal version the dialog says up to date, the badge stays GONE and no activity
        // is started.
        server.setUpgradeVersion(AppUtils.getVersionCode());
        main.findViewById(R.id.rl_my_checkupdate).performClick();
        final Dialog[] shown = new Dialog[1];
        assertTrue(TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shown[0] = ShadowDialog.getLatestDialog();
                return shown[0] != null && shown[0].findViewById(R.id.tv_dialog_content) != null;
            }
        }, 5000));
        assertEquals("已经是最新版", ((TextView) shown[0].findViewById(R.id.tv_dialog_content)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.iv_icon_update).getVisibility());
        assertFalse(TestSupport.nextStarted() != null);
    }
}
