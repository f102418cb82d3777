/*
 * Reads device and system details through AppContext's context, returning an empty string or 0
 * where a value is unavailable, and keeps one settable string, m2, in static state shared by all
 * callers.
 */
package com.ak.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ak.base.app.AppContext;

/**
 * 设备标识与系统信息
 */
public final class SdkUtils {
    /**
     * Starts empty and changes only through setM2.
     */
    private static String m2 = "";

    public static void setM2(String value) {
        m2 = value;
    }

    public static String getM2() {
        return m2;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null from Settings is mapped to an empty string, so callers never receive null.
        return id == null ? "" : id;
    }

    // 无权限或系统不允许时返回空串
    @SuppressWarnings("deprecation")
    public static String getImei() {
        try {
            // getDeviceId throws SecurityException without the phone-state permission; that case
            // and a null result both give an empty string.
            String imei = telephony().getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    // 运营商：0 未知，1 移动，2 联通，3 电信
    public static int getCarrier() {
        // The operator code is matched against fixed strings; null or any code not listed returns
        // 0.
        String op = telephony().getSimOperator();
        if (op == null) {
            return 0;
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout; because the size constants rise with screen size,
        // LARGE and XLARGE both count as tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static TelephonyManager telephony() {
        // Fetched again for each call from AppContext's context.
        return (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
