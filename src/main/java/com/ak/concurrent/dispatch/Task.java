/*
 * Runs work on a shared cached pool of daemon threads named "torch-task" and posts work to the
 * main thread through AppContext. Callables run in the background have their exceptions logged and
 * still delivered through the returned Future, while callables posted to the main thread only have
 * theirs logged.
 */
package com.ak.concurrent.dispatch;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 后台线程池与主线程投递
 */
public final class Task {
    /**
     * The cached pool adds a thread per concurrent task and reuses idle ones; daemon threads do
     * not keep the JVM from exiting.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "torch-task");
            t.setDaemon(true);
            return t;
        }
    });

    public static <T> Future<T> runInBackground(final Callable<T> callable) {
        return POOL.submit(new Callable<T>() {
            @Override
            public T call() throws Exception {
                try {
                    return callable.call();
                } catch (Exception e) {
                    Logger.error(e);
                    throw e;
                }
            }
        });
    }

    public static void runInBackground(Runnable runnable) {
        // Runnables run unwrapped, so an exception from one reaches the thread's
        // uncaught-exception handler rather than Logger.
        POOL.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        AppContext.post(runnable);
    }

    public static <T> void runOnUiThread(final Callable<T> callable) {
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The return value is dropped; the callable runs only for its effects.
                    callable.call();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }
}
