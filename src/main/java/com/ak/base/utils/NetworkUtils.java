/*
 * Reports the device's connection type as one of the NETWORK_* codes and performs blocking HTTP
 * GET and POST requests. getNetworkType reads the active network from the ConnectivityManager of
 * AppContext's context. get and post both go through request, which returns the whole response
 * body as bytes, or null after logging an IOException or a non-2xx status. No state is kept
 * between calls, but request blocks the calling thread for as long as the connect and read
 * timeouts allow.
 */
package com.ak.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络类型与 HTTP 请求
 */
public final class NetworkUtils {
    /**
     * Codes are not in generation order: ETHERNET is 5 and 5G is 6, so compare them by equality,
     * not by range.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_ETHERNET = 5;
    public static final int NETWORK_5G = 6;

    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_ETHERNET;
        }
        // Any connection type other than Wi-Fi or Ethernet reaches this switch; a subtype not
        // listed, such as UMTS or an unknown one, falls to the default and reports 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_3G;
        }
    }

    public static byte[] get(String url) {
        return request("GET", url, null);
    }

    public static byte[] post(String url, byte[] body) {
        return request("POST", url, body);
    }

    // 失败（异常或非 2xx）返回 null
    private static byte[] request(String method, String url, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take 10 s and each read may wait 15 s; a timeout throws, lands in the
            // catch and returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Integer division keeps the status class: 200 and 204 give 2 and pass, while 304
            // gives 3 and 404 gives 4, and both return null.
            if (code / 100 != 2) {
                Logger.warn("http " + code + ": " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the copy loop.
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            in.close();
            return bos.toByteArray();
        } catch (IOException e) {
            Logger.error(url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
