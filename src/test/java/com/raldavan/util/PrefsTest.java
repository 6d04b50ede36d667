package com.raldavan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.raldavan.config.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Before
    public void setUp() {
        Prefs.init(RuntimeEnvironment.getApplication());
        Prefs.clearAll();
    }

    @Test
    public void storedValuesReadBackUnchanged() {
        Prefs.putString("user_info", "{\"nickname\":\"读者 1\"}");
        Prefs.putInt("userid", 42);
        Prefs.putBoolean("islogined", true);

        assertEquals("{\"nickname\":\"读者 1\"}", Prefs.getString("user_info", ""));
        assertEquals(42, Prefs.getInt("userid", 0));
        assertTrue(Prefs.getBoolean("islogined", false));
        assertTrue(Prefs.contains("userid"));

        // Neither key nor value is kept as plain text.
        Map<String, ?> raw = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll();
        assertFalse(raw.containsKey("userid"));
        assertFalse(raw.containsValue("42"));
    }

    @Test
    public void missingKeysGiveTheDefault() {
        assertEquals("none", Prefs.getString("phonenum", "none"));
        assertEquals(7, Prefs.getInt("missing", 7));
        assertTrue(Prefs.getBoolean("missing", true));
        Prefs.putString("phonenum", "13812345678");
        Prefs.remove("phonenum");
        assertEquals("", Prefs.getString("phonenum", ""));
    }

    @Test
    public void guideFlagIsReadUnderTheNameItIsSetUnder() {
        assertFalse(AppPrefs.isGuideShown());
        AppPrefs.setGuideRecommended(true);
        assertTrue(AppPrefs.isGuideShown());

        assertFalse(AppPrefs.isLoggedIn());
        AppPrefs.setLogined(true);
        assertTrue(AppPrefs.isLoggedIn());
    }
}
