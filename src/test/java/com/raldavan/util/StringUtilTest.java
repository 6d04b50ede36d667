/*
 * Checks StringUtil.isMobile on an 11-digit number starting 138, one starting 154, a 10-digit
 * number and null, and only the first passes.
 */
package com.raldavan.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void mobileNumberRule() {
        assertTrue(StringUtil.isMobile("13812345678"));
        assertFalse(StringUtil.isMobile("15412345678"));
        assertFalse(StringUtil.isMobile("1381234567"));
        assertFalse(StringUtil.isMobile(null));
    }
}
