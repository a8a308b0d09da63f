/*
 * Converts dp to px; the added 0.5 rounds, so 9 dp at density 1.5 is 13.5 and becomes 14.
 */
package com.melronix.yr.utils;

import android.content.Context;

/**
 * dp 与 px 的转换
 */
public class PJDensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
