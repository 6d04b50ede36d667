/*
 * Drives push messages through PushAgent's deliver and click entry points. It checks what each one
 * does to the message inbox, the unread icon, the prefs flags and the activity started next. setUp
 * starts the backend, initialises the app and empties the message table, so every test begins with
 * an empty inbox. A delivered message is stored and marks the tab as unread. Reading it in the
 * details page clears the mark, and the list screen's clear action empties the table. A click
 * routes by the custom JSON's type. When init has not finished yet, it goes through SplashActivity
 * and the message is held in AppPrefs.
 */
package com.raldavan.components.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.TabHost;

import com.raldavan.MiscTestSupport;
import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.activity.BonusDetailActivity;
import com.raldavan.activity.MainActivity;
import com.raldavan.activity.MessageDetailsActivity;
import com.raldavan.activity.MessageDialogActivity;
import com.raldavan.activity.MessageListActivity;
import com.raldavan.activity.SplashActivity;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.MessageModel;
import com.raldavan.stubs.BackendServer;
import com.raldavan.util.Prefs;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Push messages through the Umeng stand-in: inbox, unread mark on the Mine tab, bonus dialog, notification routing. */
@RunWith(RobolectricTestRunner.class)
public class PushInboxTest {
    /**
     * Custom payload for a new issue of magazine 101. Delivering it must set the prefs flag
     * MAGAZINE_TAG_KEY + 101.
     */
    private static final String NEW_ISSUE = "{\"type\":\"racknewissue\",\"value\":{\"magazineid\":[101]}}";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        MiscTestSupport.initApp();
        DaoManager.getInstance().clearMessages();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The body text is the title plus a fixed suffix; the details test looks for exactly that text
     * on screen.
     */
    private static UMessage message(String id, String title, String custom) {
        UMessage message = new UMessage();
        message.msg_id = id;
        message.title = title;
        message.text = title + " 的内容";
        message.custom = custom;
        return message;
    }

    private static PushAgent agent() {
        return PushAgent.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits up to 5 s for the next started intent and checks its target class. It returns the
     * intent so its extras can be checked.
     */
    private static Intent expectStarted(Class<?> type) {
        Intent intent = TestSupport.awaitStarted(5000);
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void deliveredMessageIsInInboxUnreadThenReadAndCleared() {
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("SETTING");
        MiscTestSupport.pause(300);
        final View newMsg = main.findViewById(R.id.iv_icon_newmsg);
        // The inbox is empty after setUp, so the mark must start hidden.
        assertEquals(View.GONE, newMsg.getVisibility());

        agent().deliverMessage(message("m1", "新刊上架", NEW_ISSUE));
        assertTrue(TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return newMsg.getVisibility() == View.VISIBLE;
            }
        }, 5000));
        assertTrue(Prefs.getBoolean(AppPrefs.MAGAZINE_TAG_KEY + 101, false));

        // The click only fires the intent; TestSupport.open then builds the list activity from it.
        main.findViewById(R.id.rl_my_msg).performClick();
        final MessageListActivity list = TestSupport.open(expectStarted(MessageListActivity.class));
        assertTrue(MiscTestSupport.waitForText(list, "新刊上架"));
        RecyclerView rows = MiscTestSupport.find(list.findViewById(R.id.rc_magitem), RecyclerView.class);
        // Clicking the first row passes the stored message as a parcelable extra; its push id must
        // be the delivered "m1".
        rows.getChildAt(0).performClick();
        Intent details = expectStarted(MessageDetailsActivity.class);
        assertEquals("m1", ((MessageModel) details.getParcelableExtra("message")).getPushid());
        Activity page = TestSupport.open(details);
        assertTrue(TestSupport.visibleTexts(page).contains("新刊上架 的内容"));
        // Opening the details marks the message as read, so the unread icon on the main screen
        // hides again.
        assertTrue(TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return newMsg.getVisibility() == View.GONE;
            }
        }, 5000));

        // The action bar button asks for confirmation first. btn_dialog_menu2 confirms, after
        // which the list shows its empty text.
        list.onActionbarButtonClicked(null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_menu2).performClick();
        assertTrue(MiscTestSupport.waitForText(list, list.getString(R.string.message_list_none)));
        // Starts at -1, so an unchanged value would show that the load callback never ran.
        final int[] left = {-1};
        DaoManager.getInstance().loadMessages(new com.raldavan.business.Callbacks.MessageListCallback() {
            @Override
            public void onMessageList(java.util.List<MessageModel> messages) {
                left[0] = messages.size();
            }
        });
        assertEquals(0, left[0]);
    }

    @Test
    public void bonusMessageOpensDialogLeadingToBonusDetail() {
        // A "newbonus" payload opens MessageDialogActivity at delivery, with no click needed.
        agent().deliverMessage(message("m2", "红包", "{\"type\":\"newbonus\",\"value\":{\"bonusid\":[1]}}"));
        Intent intent = expectStarted(MessageDialogActivity.class);
        MessageDialogActivity dialog = TestSupport.open(intent);
        assertTrue(TestSupport.visibleTexts(dialog).contains(dialog.getString(R.string.bonus_tips_getbonus)));
        // Confirming leads to BonusDetailActivity. The pause gives the dialog time to finish
        // itself afterwards.
        dialog.findViewById(R.id.btn_dialog_menu2).performClick();
        expectStarted(BonusDetailActivity.class);
        MiscTestSupport.pause(2000);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void updatePushOpensHomeWithAVisibleUpdateCheck() {
        // Init is marked finished so the click goes straight to MainActivity. The server offers
        // version code + 1, so the update check has something to show.
        AppPrefs.initFinished = true;
        server.setUpgradeVersion(AppUtils.getVersionCode() + 1);
        agent().clickNotification(message("m7", "更新", "{\"type\":\"update\"}"));
        Intent intent = expectStarted(MainActivity.class);
        // The "update" extra makes MainActivity run a visible update check. Its dialog text is
        // built from the offered version code.
        assertTrue(intent.getBooleanExtra("update", false));
        TestSupport.open(intent);
        assertTrue(TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog offer = ShadowDialog.getLatestDialog();
                return offer != null && offer.isShowing() && offer.findViewById(R.id.tv_dialog_content) != null
                        && ((TextView) offer.findViewById(R.id.tv_dialog_content)).getText().toString()
                        .equals("新版本 " + (AppUtils.getVersionCode() + 1));
            }
        }, 5000));
    }

    @Test
    public void customMessageIsToasted() {
        // A custom message is not stored. Its raw custom JSON is shown as a toast.
        agent().deliverCustomMessage(message("m6", "静默", "{\"type\":\"newmagazine\"}"));
        MiscTestSupport.pause(100);
        assertEquals("{\"type\":\"newmagazine\"}", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationClickRoutesOrWaitsForInit() {
        AppPrefs.initFinished = true;
        agent().clickNotification(message("m3", "新刊", NEW_ISSUE));
        Intent main = expectStarted(MainActivity.class);
        // getFlags is compared for equality, so the intent must carry exactly CLEAR_TOP and
        // NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());

        agent().clickNotification(message("m4", "红包", "{\"type\":\"newbonus\",\"value\":{\"bonusid\":[1]}}"));
        // A bonus click opens the detail page directly, with forward_home set, so leaving it
        // returns to the home screen.
        assertTrue(expectStarted(BonusDetailActivity.class).getBooleanExtra("forward_home", false));

        // With init unfinished, the click goes to SplashActivity with intent_for_init set. The
        // message is kept in AppPrefs.pushMessage so it can be handled after the sync.
        AppPrefs.initFinished = false;
        UMessage waiting = message("m5", "新刊", NEW_ISSUE);
        agent().clickNotification(waiting);
        assertTrue(expectStarted(SplashActivity.class).getBooleanExtra("intent_for_init", false));
        assertEquals(waiting, AppPrefs.pushMessage);
    }
}
