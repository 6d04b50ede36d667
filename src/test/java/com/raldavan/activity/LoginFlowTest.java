/*
 * Drives the login screen under Robolectric against the local backend server. Each test first
 * resets login state, boots the app through the splash screen and registers PHONE with password
 * secret1. It then fills a login page's fields and clicks the login button. The test instance
 * subscribes to the default EventBus, so onEvent collects every LoginEvent in events and a test
 * can count the logins announced. Outcomes are read from the next started intent, the activity's
 * finishing flag, AppPrefs, the latest custom toast and the server's request log.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.business.BonusManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.event.LoginEvent;
import com.raldavan.stubs.BackendServer;
import com.raldavan.util.Prefs;
import com.raldavan.widget.CustomToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** Login screen: password (good, wrong, empty), SMS code, guest; LoginEvent on login. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * The account that setUp registers on the server with password secret1; it is also typed as
     * the login name and expected back as the stored user name.
     */
    static final String PHONE = "13800138000";

    /**
     * Started fresh by setUp for each test and stopped in tearDown; its requests() log is what the
     * tests search for endpoint paths.
     */
    BackendServer server;
    final List<LoginEvent> events = new ArrayList<LoginEvent>();

    @Before
    public void setUp() throws Exception {
        // Logs out, clears bonus and trolly state, starts the server and waits up to 15 s for the
        // splash screen to start its next activity, so each test begins logged out.
        server = AccountTestSupport.startApp();
        server.addUser(PHONE, "secret1");
        // Registered only after startApp returns, so events posted while the splash screen routed
        // on are not received.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered before the server stops so this instance no longer gets events from the
        // shared default bus in later tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Found by register(this) through the EventBus convention of a public method named onEvent
     * whose parameter type is the event class.
     */
    public void onEvent(LoginEvent event) {
        events.add(event);
    }

    @Test
    public void passwordLoginGoesHomeAndPostsLoginEvent() {
        // With bonusStatus 0 the test expects no getbonusbyuid request; the code-login test sets 1
        // and expects one.
        AppPrefs.bonusStatus = 0;
        // true puts forward_home and show_back=false on the intent, so the back button should be
        // invisible and a good login should start MainActivity.
        final LoginActivity login = AccountTestSupport.openLogin(true);
        assertEquals(View.INVISIBLE, backButton(login).getVisibility());
        // Tab 1 is the password page; loginPage switches the pager and idles the looper before
        // looking up the page fragment by its switcher tag.
        View page = AccountTestSupport.loginPage(login, 1);
        fill(page, PHONE, "secret1");
        page.findViewById(R.id.login_btn_login).performClick();

        // Up to 15 s, as the login goes over the network to the server before home is started.
        Intent next = TestSupport.awaitStarted(15000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(AppPrefs.isLoggedIn());
        assertTrue(AppPrefs.getUserId() > 0);
        assertEquals(PHONE, AppPrefs.getUserName());
        assertEquals("", Prefs.getString("userpassword", ""));
        assertEquals(1, events.size());
        // The request log is flattened to one string so each endpoint can be searched as a
        // substring: role and shopping cart fetches expected, bonus lookup not.
        String requests = server.requests().toString();
        assertTrue(requests.contains("/ids/user/role"));
        assertTrue(requests.contains("/purchase/order/shoppingcart"));
        assertFalse(requests.contains("getbonusbyuid"));
    }

    @Test
    public void passwordLoginRejectsEmptyFieldsAndWrongPassword() {
        final LoginActivity login = AccountTestSupport.openLogin(true);
        View page = AccountTestSupport.loginPage(login, 1);
        EditText name = (EditText) page.findViewById(R.id.login_et_usrname);
        EditText password = (EditText) page.findViewById(R.id.login_et_usrpasswd);

        // Each invalid case is judged by the latest custom toast; an empty name is expected to
        // show the name field's own hint as the message.
        fill(page, "", "secret1");
        page.findViewById(R.id.login_btn_login).performClick();
        assertEquals(name.getHint().toString(), toast());

        // A five-digit name is expected to fail the phone format check and show
        // login_phone_exception instead of the hint.
        fill(page, "12345", "secret1");
        page.findViewById(R.id.login_btn_login).performClick();
        assertEquals(login.getString(R.string.login_phone_exception), toast());

        // A password of spaces only is expected to count as empty, giving the password hint.
        fill(page, PHONE, "  ");
        page.findViewById(R.id.login_btn_login).performClick();
        assertEquals(password.getHint().toString(), toast());
        // None of the three invalid attempts may reach the mobile login endpoint, so all these
        // checks run before any request.
        assertFalse(server.requests().toString().contains("/login/mobile"));

        // A wrong password does reach the server, and its reply arrives later, so the toast with
        // the server's message is polled for up to 15 s.
        fill(page, PHONE, "wrong");
        page.findViewById(R.id.login_btn_login).performClick();
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(toast());
            }
        }, 15000));
        // A failed login keeps the screen open, leaves the user logged out and posts no
        // LoginEvent.
        assertFalse(login.isFinishing());
        assertFalse(AppPrefs.isLoggedIn());
        assertTrue(events.isEmpty());
    }

    @Test
    public void codeLoginWithIssuedCodeGoesBackToCaller() {
        // bonusStatus 1 plus a pending bonus granted for PHONE: the page is expected to show
        // login_success_bonus, and after login to request getbonusbyuid and set hasMore.
        AppPrefs.bonusStatus = 1;
        server.grantBonus(0, PHONE, 1, BonusManager.TYPE_PENDING);
        // false opens the screen as MineFragment does, with show_back only, so after login the
        // activity just finishes back to its caller.
        final LoginActivity login = AccountTestSupport.openLogin(false);
        assertEquals(View.VISIBLE, backButton(login).getVisibility());
        assertTrue(TestSupport.visibleTexts(login).contains(login.getString(R.string.login_success_bonus)));
        // Tab 0 is the code page, where the password field takes the SMS code.
        View page = AccountTestSupport.loginPage(login, 0);
        ((EditText) page.findViewById(R.id.login_et_usrname)).setText(PHONE);
        final TextView getCode = (TextView) page.findViewById(R.id.getCodeTview);
        // The click starts a countdown that disables the button; after one looper pass its text is
        // expected to contain 59.
        getCode.performClick();
        AccountTestSupport.idle();
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().contains("59"));
        // The code is sent to the server in the background, so this waits until the server has
        // recorded one for PHONE.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastVerifyCode(PHONE) != null;
            }
        }, 15000);
        // Advancing the main looper's clock by 61 s runs the whole 60 s countdown, after which the
        // button must be enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        ((EditText) page.findViewById(R.id.login_et_usrpasswd)).setText(server.lastVerifyCode(PHONE));
        // The code the server issued is typed into the password field before this click.
        page.findViewById(R.id.login_btn_login).performClick();

        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        }, 15000));
        // No activity is started: without forward_home the login goes back to the caller rather
        // than opening home.
        assertEquals(null, TestSupport.nextStarted());
        assertTrue(AppPrefs.isLoggedIn());
        assertEquals(1, events.size());
        assertTrue(server.requests().toString().contains("getbonusbyuid"));
        assertTrue(BonusManager.getInstance().hasMore);
    }

    /**
     * The back arrow lives in the action bar's custom view, not in the content view.
     */
    static View backButton(LoginActivity login) {
        return login.getActionBar().getCustomView().findViewById(R.id.iv_btn_back);
    }

    static void fill(View page, String name, String password) {
        ((EditText) page.findViewById(R.id.login_et_usrname)).setText(name);
        ((EditText) page.findViewById(R.id.login_et_usrpasswd)).setText(password);
    }

    /**
     * Reads the text view inside the most recent CustomToast, or returns null when none has been
     * shown yet.
     */
    static String toast() {
        if (CustomToast.getToast() == null) {
            return null;
        }
        return ((TextView) CustomToast.getToast().getView().findViewById(R.id.my_toast_textview))
                .getText().toString();
    }
}
