package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.business.BonusManager;
import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.BonusModel;
import com.raldavan.model.event.LoginEvent;
import com.raldavan.stubs.BackendServer;
import com.raldavan.widget.webview.UrlLoaderModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** Register, reset password, profile edit and log out, each driven from the screen that starts it. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    /**
     * The account phone in most tests. The bind test moves the account from this number to a
     * second one.
     */
    static final String PHONE = "13900139000";

    /**
     * Started afresh in setUp and stopped in tearDown, so users and codes do not carry over
     * between tests.
     */
    BackendServer server;
    /**
     * Filled by onEvent. Tests clear it just before the action they check, so only that action's
     * events are counted.
     */
    final List<LoginEvent> events = new ArrayList<LoginEvent>();

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.startApp();
        // Registering lets EventBus deliver posted LoginEvents to onEvent.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance from receiving events of later tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * EventBus finds this handler by its onEvent name and its LoginEvent parameter.
     */
    public void onEvent(LoginEvent event) {
        events.add(event);
    }

    @Test
    public void registerNewPhoneThenLogIn() {
        // Page 1 of the login screen holds the register link here, and passwordLogin uses the same
        // page for its form.
        LoginActivity login = AccountTestSupport.openLogin(true);
        AccountTestSupport.loginPage(login, 1).findViewById(R.id.login_tv_register).performClick();
        // nextStarted takes the intent the click asked for, and open builds and resumes that
        // screen.
        final RegistActivity regist = TestSupport.open(TestSupport.nextStarted());
        assertEquals(RegistActivity.MODE_REGIST, regist.mode);

        regist.findViewById(R.id.tv_regist_attention).performClick();
        // The terms link starts a web screen whose UrlLoaderModel, under the web_config extra,
        // points at the user agreement page.
        Intent terms = TestSupport.nextStarted();
        assertEquals(UrlActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(((UrlLoaderModel) terms.getParcelableExtra("web_config")).getUrl()
                .endsWith("/html/useragreement/index.html"));

        // Validation runs in this order: a three-digit number is rejected before any code is sent,
        // then a missing code is reported, then a missing password, each in the error line.
        type(regist, R.id.et_usrname, "123");
        regist.findViewById(R.id.tv_regist_getverticode).performClick();
        assertEquals(regist.getString(R.string.regist_error_invalidate_phone), error(regist));
        type(regist, R.id.et_usrname, PHONE);
        String code = requestCode(regist);
        regist.findViewById(R.id.login_btn_login).performClick();
        assertEquals(regist.getString(R.string.regist_hint_verticode), error(regist));
        type(regist, R.id.et_verticode, code);
        regist.findViewById(R.id.login_btn_login).performClick();
        assertEquals(regist.getString(R.string.regist_hint_password), error(regist));
        type(regist, R.id.et_pwd, "newpass");
        regist.findViewById(R.id.login_btn_login).performClick();
        // A successful registration finishes the screen. The new credentials are then checked
        // through the login screen, which is still open.
        assertTrue(TestSupport.waitFor(finishing(regist), 15000));

        assertTrue(passwordLogin(login, PHONE, "newpass"));
    }

    @Test
    public void resetPasswordThenLogIn() {
        // The account already exists on the server, so the reset applies to it.
        server.addUser(PHONE, "oldpass");
        LoginActivity login = AccountTestSupport.openLogin(true);
        AccountTestSupport.loginPage(login, 1).findViewById(R.id.login_tv_forget_pwd).performClick();
        final RegistActivity regist = TestSupport.open(TestSupport.nextStarted());
        assertEquals(RegistActivity.MODE_RESET, regist.mode);
        // Reset mode hides the terms link that registration shows.
        assertEquals(View.GONE, regist.findViewById(R.id.tv_regist_attention).getVisibility());

        type(regist, R.id.et_usrname, PHONE);
        String code = requestCode(regist);
        type(regist, R.id.et_pwd, "newpass");
        // A wrong code is sent first, and the server's error text must appear before the correct
        // code is sent.
        type(regist, R.id.et_verticode, "x" + code);
        regist.findViewById(R.id.login_btn_login).performClick();
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(error(regist));
            }
        }, 15000));
        type(regist, R.id.et_verticode, code);
        regist.findViewById(R.id.login_btn_login).performClick();
        assertTrue(TestSupport.waitFor(finishing(regist), 15000));
        // On success a toast is shown, read back through LoginFlowTest.
        assertEquals(regist.getString(R.string.regist_tip_reset_success), LoginFlowTest.toast());

        assertTrue(passwordLogin(login, PHONE, "newpass"));
    }

    @Test
    public void editSexAndNicknameReachServerAndMineFragment() {
        server.addUser(PHONE, "secret1");
        LoginActivity login = AccountTestSupport.openLogin(true);
        assertTrue(passwordLogin(login, PHONE, "secret1"));
        Activity main = TestSupport.open(TestSupport.nextStarted());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("SETTING");
        // Idling lets the tab's fragment be created before its views are looked up.
        AccountTestSupport.idle();
        // Kept from the Mine screen, to check later that the nickname change reaches it and not
        // only the edit screen.
        final TextView mineName = (TextView) main.findViewById(R.id.tv_username);
        main.findViewById(R.id.rl_userinfo_container).performClick();
        UserInfoActivity info = TestSupport.open(TestSupport.nextStarted());
        assertEquals(AppPrefs.getNickname(), info.nickView.getText().toString());

        info.findViewById(R.id.rl_sex).performClick();
        AccountTestSupport.idle();
        // The sex picker is a dialog list. Item 1 selects female, which is stored as 2, and the
        // dialog then closes.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_item)).performItemClick(1);
        assertEquals(2, AppPrefs.getSex());
        assertEquals(info.getString(R.string.userinfo_sex_female), info.sexView.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        info.findViewById(R.id.rl_nick).performClick();
        // The nickname screen is started for a result, so its request is taken from the activity
        // rather than from the application.
        Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
        UserInfoEditActivity edit = TestSupport.open(request);
        // An over-long nickname keeps the edit screen open, and a short one saves and finishes it.
        type(edit, R.id.et_text_edit, "a nickname far too long");
        edit.findViewById(R.id.btn_saveinfo).performClick();
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_text_edit, "Reader");
        edit.findViewById(R.id.btn_saveinfo).performClick();
        assertTrue(edit.isFinishing());
        // Robolectric does not deliver results by itself, so the edit screen's code and data are
        // handed back to the info screen here.
        shadowOf(info).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals("Reader", info.nickView.getText().toString());
        // The Mine screen updates asynchronously, so the test waits for its name instead of
        // asserting at once.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Reader".equals(mineName.getText().toString());
            }
        }, 15000));
        assertEquals("Reader", AppPrefs.getNickname());
        assertTrue(server.requests().toString().contains("/ids/register/userinfo"));
    }

    @Test
    public void logoutClearsSessionAndReturnsToLogin() {
        int uid = server.addUser(PHONE, "secret1");
        // Gives the user bonuses, so that a cached bonus list exists for logout to clear.
        server.grantBonus(uid, PHONE, 2, 1);
        LoginActivity login = AccountTestSupport.openLogin(true);
        assertTrue(passwordLogin(login, PHONE, "secret1"));
        // Discards the home screen intent from the login, so the next intent seen is the one
        // logout starts.
        TestSupport.nextStarted();
        final List<BonusModel> cached = new ArrayList<BonusModel>();
        // Fetching fills BonusManager's cache, and after logout getBonusList and getFilteredBonus
        // must both be null.
        BonusManager.getInstance().fetchBonus(uid, BonusManager.TYPE_NONE, new BonusManager.BonusListListener() {
            @Override
            public void onBonusList(List<BonusModel> all, List<BonusModel> filtered) {
                cached.addAll(all);
            }
        });
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !cached.isEmpty();
            }
        }, 15000));

        Intent open = new Intent(login, UserInfoActivity.class);
        UserInfoActivity info = TestSupport.open(open);
        events.clear();
        info.findViewById(R.id.rl_logout).performClick();
        // Pressing the dialog's second menu button completes the logout checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_menu2).performClick();

        Intent next = TestSupport.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout returns to the login screen with forward_home set and EXTRA_SHOW_BACK false.
        assertTrue(next.getBooleanExtra("forward_home", false));
        assertFalse(next.getBooleanExtra(LoginActivity.EXTRA_SHOW_BACK, true));
        assertTrue(info.isFinishing());
        assertFalse(AppPrefs.isLoggedIn());
        assertEquals(0, AppPrefs.getUserId());
        List<?> trolley = TrollyManager.getInstance().getItems();
        assertTrue(trolley == null || trolley.isEmpty());
        assertNull(BonusManager.getInstance().getBonusList());
        assertNull(BonusManager.getInstance().getFilteredBonus());
        // Exactly one LoginEvent, a logout, follows the confirmation.
        assertEquals(1, events.size());
        assertFalse(events.get(0).isLogin());
    }

    @Test
    public void bindPhoneEndsSessionAndNewPhoneLogsIn() {
        server.addUser(PHONE, "secret1");
        LoginActivity login = AccountTestSupport.openLogin(true);
        assertTrue(passwordLogin(login, PHONE, "secret1"));
        TestSupport.nextStarted();
        UserInfoActivity info = TestSupport.open(new Intent(login, UserInfoActivity.class));
        info.findViewById(R.id.rl_bindphone).performClick();
        final RegistActivity regist = TestSupport.open(TestSupport.nextStarted());
        assertEquals(RegistActivity.MODE_BIND, regist.mode);
        // Bind mode hides the password field, so only the phone and the code are filled in.
        assertEquals(View.GONE, regist.findViewById(R.id.rl_password_container).getVisibility());

        type(regist, R.id.et_usrname, "13698765432");
        type(regist, R.id.et_verticode, requestCode(regist));
        events.clear();
        regist.findViewById(R.id.login_btn_login).performClick();
        // awaitStarted waits because the login screen is started only after the server replies.
        Intent next = TestSupport.awaitStarted(15000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(LoginActivity.EXTRA_SHOW_BACK, true));
        assertTrue(regist.isFinishing());
        assertFalse(AppPrefs.isLoggedIn());
        // Binding ends the session and posts a logout event.
        assertFalse(events.get(0).isLogin());

        // the old number no longer logs in; the new one does, and is the bound phone
        LoginActivity again = TestSupport.open(next);
        View page = AccountTestSupport.loginPage(again, 1);
        // The old number with its password must now fail with the server's unknown-user toast.
        LoginFlowTest.fill(page, PHONE, "secret1");
        page.findViewById(R.id.login_btn_login).performClick();
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户不存在".equals(LoginFlowTest.toast());
            }
        }, 15000));
        // The same password logs in under the new number.
        assertTrue(passwordLogin(again, "13698765432", "secret1"));
        info = TestSupport.open(new Intent(login, UserInfoActivity.class));
        assertEquals("13698765432", ((TextView) info.findViewById(R.id.tv_bindphone)).getText().toString());
    }

    /** Logs in on the password page; true when the login screen moved on. */
    static boolean passwordLogin(final LoginActivity login, String phone, String password) {
        View page = AccountTestSupport.loginPage(login, 1);
        LoginFlowTest.fill(page, phone, password);
        page.findViewById(R.id.login_btn_login).performClick();
        // True when the login screen finishes within 15 s. A rejected login leaves the screen
        // open, so the result is then false.
        return TestSupport.waitFor(finishing(login), 15000);
    }

    /** Taps "get code" and returns the code the stand-in sent by SMS. */
    String requestCode(RegistActivity regist) {
        // The phone is read from the field, so the code is looked up for exactly what was typed.
        final String phone = ((EditText) regist.findViewById(R.id.et_usrname)).getText().toString();
        regist.findViewById(R.id.tv_regist_getverticode).performClick();
        AccountTestSupport.idle();
        // The get-code button must be disabled right after the request, checked once the looper
        // has idled.
        assertFalse(regist.findViewById(R.id.tv_regist_getverticode).isEnabled());
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastVerifyCode(phone) != null;
            }
        }, 15000));
        return server.lastVerifyCode(phone);
    }

    /**
     * Wraps isFinishing as a condition for waitFor.
     */
    static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String error(RegistActivity regist) {
        TextView view = (TextView) regist.findViewById(R.id.tv_regist_errorinfo);
        // Null when the error line is hidden, so assertEquals against a message also proves the
        // line is shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }
}
