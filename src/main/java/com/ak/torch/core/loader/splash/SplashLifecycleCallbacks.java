/*
 * Reports a rendered splash ad's close at most once: the ad must first be marked ready, then
 * either an explicit callAdClose or the destruction of the tracked Activity triggers the close.
 * Construction registers the object for application-wide Activity lifecycle events, and the first
 * close attempt unregisters it. On close the adapter is told when it is a SplashAdCore, and the
 * listener is notified through AppContext.post. Subclasses supply onDestroyed to free resources
 * when the Activity goes away.
 */
package com.ak.torch.core.loader.splash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ak.base.app.AppContext;
import com.ak.torch.base.adapter.AdAdapter;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.ad.SplashAdCore;

import java.lang.ref.WeakReference;

/**
 * 渲染开屏的关闭：广告展示后，关闭或所在 Activity 销毁时上报关闭并通知媒体（只一次）
 */
public abstract class SplashLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private WeakReference<Activity> activityRef;
    private TorchAdViewListener listener;
    private AdAdapter adapter;
    private boolean ready = false;
    private boolean closed = false;

    public SplashLifecycleCallbacks(Activity activity, TorchAdViewListener listener, AdAdapter adapter) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.adapter = adapter;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * 广告已展示
     */
    public final void adReady() {
        ready = true;
    }

    /**
     * 关闭广告
     */
    public final void callAdClose() {
        // Unregisters before the checks, so even a close ignored because the ad was never ready
        // stops lifecycle tracking.
        unregister();
        // E.g. an Activity destroyed before adReady gives no close report, and a timer close after
        // a destroy close finds closed set and returns.
        if (!ready || closed) {
            return;
        }
        closed = true;
        if (adapter instanceof SplashAdCore) {
            ((SplashAdCore) adapter).onAdClosed(0);
        }
        if (null != listener) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdClose();
                }
            });
        }
    }

    /**
     * 所在 Activity 销毁时，子类释放资源
     */
    public abstract void onDestroyed();

    private void unregister() {
        Activity activity = activityRef.get();
        if (null != activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Only the Activity given at construction counts; onDestroyed runs even when callAdClose
        // reported nothing.
        if (activity == activityRef.get()) {
            callAdClose();
            onDestroyed();
            // Cleared last so the unregister inside callAdClose can still reach the Application
            // through it.
            activityRef.clear();
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
