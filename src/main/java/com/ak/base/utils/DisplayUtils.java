/*
 * Reads screen metrics from the resources of AppContext's context, looking them up again on each
 * call so a changed configuration is reflected.
 */
package com.ak.base.utils;

import android.util.DisplayMetrics;

import com.ak.base.app.AppContext;

/**
 * 屏幕参数（像素）
 */
public final class DisplayUtils {
    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static int getDpi() {
        return metrics().densityDpi;
    }

    // 1 竖屏，2 横屏
    public static int getOrientation() {
        // Configuration.ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2; 0 means
        // undefined.
        return AppContext.getContext().getResources().getConfiguration().orientation;
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: with density 2.0, 10.3 dp gives 20.6 and rounds to 21.
        return Math.round(dp * metrics().density);
    }
}
