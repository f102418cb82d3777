/*
 * Writes SDK log lines under the single tag "Torch"; debug and info check TorchConfig.debug at
 * each call, while warn and error always log.
 */
package com.ak.base.log;

import android.util.Log;

import com.ak.torch.base.config.TorchConfig;

/**
 * 日志：debug/info 仅在调试模式输出，warn/error 总是输出
 */
public final class Logger {
    private static final String TAG = "Torch";

    public static void debug(String msg) {
        if (TorchConfig.debug) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (TorchConfig.debug) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(Throwable t) {
        Log.w(TAG, t);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(Throwable t) {
        // String.valueOf uses the throwable's toString as the message, and "null" when it is null.
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
