package com.raldavan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void appResourcesAreLinked() {
        assertEquals("Raldavan", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    @Test
    public void mobileNumberRule() {
        assertTrue(StringUtil.isMobile("13812345678"));
        assertFalse(StringUtil.isMobile("15412345678"));
        assertFalse(StringUtil.isMobile("1381234567"));
        assertFalse(StringUtil.isMobile(null));
    }
}
