/*
 * Supplies wall-clock milliseconds and the current time formatted by a pattern.
 */
package com.ak.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    public static long now() {
        return System.currentTimeMillis();
    }

    // 当前时间按 pattern 格式化，如 "yyyyMMdd"
    public static String format(String pattern) {
        // A new formatter per call, so no formatter instance is shared between threads; Locale.US
        // keeps digits ASCII and the default time zone applies, so "yyyyMMdd" gives an eight-digit
        // string.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
