/*
 * Checks, with Prefs initialised and cleared, that AppPrefs reads back the guide-shown and login
 * flags it wrote, both starting false.
 */
package com.raldavan.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldavan.config.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Before
    public void setUp() {
        Prefs.init(RuntimeEnvironment.getApplication());
        Prefs.clearAll();
    }

    @Test
    public void guideFlagIsReadUnderTheNameItIsSetUnder() {
        assertFalse(AppPrefs.isGuideShown());
        AppPrefs.setGuideShown(true);
        assertTrue(AppPrefs.isGuideShown());

        // The setter and getter are spelled differently, so the test pins that they share one
        // stored value.
        assertFalse(AppPrefs.isLoggedIn());
        AppPrefs.setLogined(true);
        assertTrue(AppPrefs.isLoggedIn());
    }
}
