/*
 * Converts dp to pixels using the screen density.
 */
package com.raldavan.util;

import android.content.Context;

/**
 * 屏幕密度与尺寸.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp 转为像素
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds the result: density 2.75 and 10 dp give 27.5 + 0.5,
        // which casts to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
