/*
 * Holds one process-wide Context, set by init, and posts work to the main thread.
 */
package com.ak.base.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用上下文与主线程投递
 */
public final class AppContext {
    private static Context sContext;

    public static void init(Context context) {
        // Prefers the application context so a passed Activity is not retained; falls back to the
        // given context when it returns none.
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        return sContext;
    }

    // 投递到主线程执行
    public static void post(Runnable runnable) {
        // A new main-looper Handler per call; post always queues the runnable, so it runs later
        // even when called on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
