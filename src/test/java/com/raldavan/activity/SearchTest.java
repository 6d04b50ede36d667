/*
 * Drives the search screen under Robolectric against a BackendServer started for each test. Each
 * test types a word into the screen's first EditText and fires the keyboard's search action, then
 * polls for text, views or child fragments. setUp clears the stored history, the trolley and the
 * bonus-deal flag before it builds the activity, so every test starts from an empty history and
 * trolley.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.raldavan.MiscTestSupport;
import com.raldavan.R;
import com.raldavan.TestSupport;
import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.fragment.BonusDealFragment;
import com.raldavan.fragment.SearchFragment;
import com.raldavan.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** Search by keyword: results, no result, the history of at most five words and its clearing. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private BackendServer server;
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        AppUtils.exchangeMode = false;
        AppPrefs.setSearchHistory("");
        TrollyManager.getInstance().clearItems();
        MiscTestSupport.initApp();
        // Built last, so the screen is created with the history and trolley already cleared above.
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the word and presses the keyboard's search key. */
    private void search(String word) {
        // Takes the first EditText under the decor view, and onEditorAction with IME_ACTION_SEARCH
        // acts as the key press, so no soft keyboard is involved.
        EditText edit = MiscTestSupport.find(activity.getWindow().getDecorView(), EditText.class);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchShowsResults() {
        search("科技");
        assertTrue(MiscTestSupport.waitForText(activity, "科技前沿"));
        assertEquals(View.GONE, activity.findViewById(R.id.lv_searchhist).getVisibility());
        View trollyMark = activity.findViewById(R.id.tv_mag_operate);
        // The same mark toggles: the first click adds magazine 201 to the trolley and the second
        // removes it.
        trollyMark.performClick();
        assertTrue(TrollyManager.getInstance().containsMagazine(201));
        trollyMark.performClick();
        assertFalse(TrollyManager.getInstance().containsMagazine(201));
    }

    @Test
    public void searchWithoutResultShowsNotice() {
        search("不存在的刊物");
        assertTrue(MiscTestSupport.waitForText(activity, activity.getString(R.string.search_result_exception_notice)));
    }

    @Test
    public void networkErrorRetriesTheSameWord() throws Exception {
        // Stopping the server before searching makes the search end in the network tip instead of
        // results.
        server.stop();
        search("科技");
        assertTrue(MiscTestSupport.waitForText(activity, activity.getString(R.string.error_network_tips)));
        server = TestSupport.startServer();
        // After the restart the app is initialised again; the Button inside the fragment area is
        // the retry control, and it brings back results for the same word without retyping.
        MiscTestSupport.initApp();
        MiscTestSupport.find(activity.findViewById(R.id.fl_fragment_content), Button.class).performClick();
        assertTrue(MiscTestSupport.waitForText(activity, "科技前沿"));
    }

    @Test
    public void bonusDealModeHandsResultsToBonusDeal() {
        // With exchangeMode on, the search fragment puts a BonusDealFragment in as its child; the
        // check polls for up to 10000 ms.
        AppUtils.exchangeMode = true;
        search("科技");
        final SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_content);
        assertTrue(TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getChildFragmentManager().findFragmentById(R.id.m_fragment_content) instanceof BonusDealFragment;
            }
        }, 10000));
    }

    @Test
    public void historyKeepsFiveNewestAndClears() {
        // Newest first, the seven searches give f,e,d,c,b,a, which cut to five is f,e,d,c,b; the
        // repeated c leaves that order as it was instead of moving c to the front.
        for (String word : new String[]{"a", "b", "c", "d", "e", "f", "c"}) {
            search(word);
        }
        assertEquals(Arrays.asList("f", "e", "d", "c", "b"), activity.loadHistory());
        activity.refreshHistory();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_searchhist).getVisibility());
        // The clear control empties the stored history string and hides the list again.
        activity.findViewById(R.id.search_history_clear).performClick();
        assertEquals("", AppPrefs.getSearchHistory());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_searchhist).getVisibility());
    }
}
