package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.business.TrollyManager;
import com.raldavan.components.AppInitManager;
import com.raldavan.stubs.BackendServer;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The reader opened from the store: pages, free-page limit and buy prompt, catalogue, rotation. */
@RunWith(RobolectricTestRunner.class)
public class ReaderFlowTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // as SplashActivity does: push enabled, then the app's init chain (server list, init, pay info)
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).enable();
        final boolean[] done = new boolean[1];
        AppInitManager.getInstance().init(RuntimeEnvironment.getApplication(), new AppInitManager.InitListener() {
            @Override
            public void onInitFinished(boolean success) {
                done[0] = true;
            }
        });
        assertTrue(TestSupport.waitFor(flag(done), 15000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storeIssuePagesToTheFreeLimitThenOffersToBuy() {
        final PortraitReadActivity reader = openFirstStoreIssue();
        assertEquals(reader.getClassItem().getCount().intValue(), reader.pager.getAdapter().getCount());
        int limit = reader.getClassItem().getToll() - 1;
        assertEquals(limit, reader.screenLimit);
        for (int item = 1; item < limit; item++) {
            reader.pager.setCurrentItem(item);
            TestSupport.waitFor(IDLE, 50);
            assertEquals(item + 1, reader.currentPage);
        }
        assertEquals(null, ShadowDialog.getLatestDialog());
        reader.pager.setCurrentItem(limit + 2);
        TestSupport.waitFor(IDLE, 50);
        assertEquals(limit, reader.pager.getCurrentItem());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(allText(prompt.getWindow().getDecorView()).contains(reader.getPriceText()));
        clickText(prompt.getWindow().getDecorView(), reader.getString(R.string.action_message_add_to_trolly));
        Intent trolly = TestSupport.awaitStarted(3000);
        assertEquals(TrollyActivity.class.getName(), trolly.getComponent().getClassName());
        assertTrue(TrollyManager.getInstance().containsMagazine(reader.getClassItem().getMagazineid()));
    }

    // ------------------------------------------------------------------ helpers

    private PortraitReadActivity openFirstStoreIssue() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("BOOKSTORE");
        final Fragment[] store = new Fragment[1];
        final MainActivity main = home;
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                store[0] = main.getSupportFragmentManager().findFragmentByTag("BOOKSTORE");
                if (store[0] == null || store[0].getView() == null) {
                    return false;
                }
                RecyclerView list = ((SuperRecyclerView) store[0].getView().findViewById(R.id.rc_magitem)).getRecyclerView();
                return list.getChildCount() > 0;
            }
        }, 15000));
        RecyclerView list = ((SuperRecyclerView) store[0].getView().findViewById(R.id.rc_magitem)).getRecyclerView();
        list.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        Intent intent = TestSupport.awaitStarted(3000);
        return openReader(intent);
    }

    static <T extends ReaderMainActivity> T openReader(Intent intent) {
        final T reader = TestSupport.open(intent);
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reader.pager.getAdapter() != null && reader.pager.getAdapter().getCount() > 0;
            }
        }, 10000));
        return reader;
    }

    static void clickText(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no view with text " + text, found);
        found.performClick();
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String allText(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    static Callable<Boolean> flag(final boolean[] done) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        };
    }

    static final Callable<Boolean> IDLE = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return false;
        }
    };
}
