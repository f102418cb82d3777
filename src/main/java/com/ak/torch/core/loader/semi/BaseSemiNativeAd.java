/*
 * Shared base for semi-native ads that holds the ad data, configuration, bound root view and the
 * listeners the app sets, and ties cleanup to the hosting activity. The constructor registers an
 * application-wide lifecycle callback if the activity is still alive. That callback holds the ad
 * weakly and forwards resume and destroy events to it. When the tracked activity is destroyed, the
 * callback is unregistered, the subclass hook onActivityDestroyed() runs, and all three listeners
 * and the activity reference are cleared. Subclasses report video progress through the notify
 * methods, which post runnables that re-read videoListener when they run, so events still pending
 * at teardown are dropped.
 */
package com.ak.torch.core.loader.semi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.base.app.AppContext;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.base.listener.OnNativeAdListener;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.view.TorchNativeRootView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseSemiNativeAd<T> implements OnNativeAdListener, TorchSemiNativeAd {
    protected AdConfig adConfig;
    public WeakReference<Activity> activityRef;
    public TorchDownloadListener<TorchSemiNativeAd> downloadListener;
    public TorchEventListener<TorchSemiNativeAd> eventListener;
    public TorchNativeRootView nativeRootView;
    public TorchVideoListener<TorchSemiNativeAd> videoListener;
    public T adData;
    /**
     * Null when the activity was already gone at construction; then no lifecycle events reach this
     * ad.
     */
    private ActivityLifecycleHandler lifecycleCallback;
    protected TorchVideoOption videoOption;

    /**
     * Root view from the latest bindAdToView that stores one; onAdClosed closes it.
     */
    private TorchNativeRootView boundRootView;

    public BaseSemiNativeAd(AdConfig adConfig, WeakReference<Activity> activityRef, T adData,
                            TorchVideoOption videoOption) {
        this.adConfig = adConfig;
        this.activityRef = activityRef;
        this.adData = adData;
        // A null option is replaced by the builder's defaults, so videoOption is never null after
        // construction; activityRef itself must be non-null because it is dereferenced next.
        this.videoOption = videoOption == null ? new TorchVideoOption.Builder().build() : videoOption;
        if (null != this.activityRef.get()) {
            // The handler keeps only a weak reference to this ad, so registering it on the
            // Application does not by itself keep the ad reachable.
            this.lifecycleCallback = new ActivityLifecycleHandler(this);
            this.activityRef.get().getApplication().registerActivityLifecycleCallbacks(lifecycleCallback);
        }
    }

    @Override
    public void bindAdToView(TorchNativeRootView torchNativeRootView,
                             List<View> onClickViews) {
        // Stored so onAdClosed can close it later; this ad becomes the view's show listener before
        // bindAd runs.
        boundRootView = torchNativeRootView;
        torchNativeRootView.setShowListener(this);
        torchNativeRootView.bindAd();
    }

    @Override
    public void setVideoOption(TorchVideoOption videoOption) {
        // A null argument is ignored and the current option is kept.
        if (null != videoOption) {
            this.videoOption = videoOption;
        }
    }

    @Override
    public void bindAdToView(@NonNull TorchNativeRootView torchNativeRootView,
                             @NonNull List<View> clickViews,
                             @NonNull List<View> creativeViews) {

    }

    @Override
    public void bindAdToView(Activity activity,
                             @NonNull TorchNativeRootView torchNativeRootView,
                             @NonNull List<View> clickViews,
                             @NonNull List<View> creativeViews) {
        // Only the activity reference changes; onActivityDestroyed compares against it, so from
        // now on cleanup follows this activity's destruction.
        this.activityRef = new WeakReference<>(activity);

    }

    @Override
    public void bindAdToView(Activity activity,
                             @NonNull TorchNativeRootView torchNativeRootView,
                             @NonNull List<View> clickViews) {
        // Same binding as the two-argument form, after switching the tracked activity.
        this.activityRef = new WeakReference<>(activity);
        this.boundRootView = torchNativeRootView;
        this.boundRootView.setShowListener(this);
        this.boundRootView.bindAd();
    }

    @Override
    public void onAdClosed() {
        // Does nothing when no root view has been bound yet.
        if (null != boundRootView) {
            boundRootView.closeAd();
        }
    }

    public void onActivityDestroyed(Activity activity) {
        // 如果此时的Activity，保存bindView的Activity
        if (activity == this.activityRef.get()) {
            // 取消注册
            if (null != this.lifecycleCallback) {
                activity.getApplication()
                        .unregisterActivityLifecycleCallbacks(this.lifecycleCallback);
            }
            // 生命周期BYE callback
            this.onActivityDestroyed();
            if (null != this.downloadListener) {
                this.downloadListener = null;
            }
            if (null != this.eventListener) {
                this.eventListener = null;
            }
            // Once videoListener is null, video runnables already posted check it when they run
            // and deliver nothing.
            if (null != this.videoListener) {
                this.videoListener = null;
            }
            // After clear() the reference returns null, so no later destroyed activity can match
            // this check.
            this.activityRef.clear();
        }
    }

    /**
     * Subclass hook, called from the cleanup above while the listeners are still set.
     */
    abstract public void onActivityDestroyed();

    @Override
    public void setDownloadListener(TorchDownloadListener<TorchSemiNativeAd> downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void setVideoListener(TorchVideoListener<TorchSemiNativeAd> videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void setEventListener(TorchEventListener<TorchSemiNativeAd> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getTemplateId() {
        // Reads the "template" key of the strategy ext; returns 0 when the key is absent or not
        // numeric.
        return getStrategyExt().optInt("template", 0);
    }

    /**
     * 获取当前广告策略ext数据
     */
    @Override
    public JSONObject getStrategyExt() {
        AdMaterial adMaterial = this.adConfig.getAdMaterial();
        // A missing ext yields a new empty object, so callers never get null, but writes to that
        // object are not kept; adConfig and its material must be non-null.
        if (adMaterial.strategyExt == null)
            return new JSONObject();
        return adMaterial.strategyExt;
    }

    public abstract int getMarkPointClickType();

    @Override
    public int getZjs() {
        return -1;
    }

    /**
     * Empty hook that the lifecycle handler calls on every activity resume, not only the tracked
     * one; subclasses may override it.
     */
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public String getAdSourceSpaceId() {
        return this.adConfig.getAdMaterial().spaceId;
    }

    @Override
    public String getTorchAdSpaceId() {
        return this.adConfig.getAdSpaceId();
    }

    @Override
    public boolean hasVideo() {
        // True only when getShowMode() returns 13.
        return getShowMode() == 13;
    }

    @Override
    public InnerActionUtil getInnerActionUtil() {
        return null;
    }

    /**
     * Registered on the Application, so it sees every activity's events; once the ad has been
     * collected, events are dropped.
     */
    private static final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

        private WeakReference<BaseSemiNativeAd> adRef;

        public ActivityLifecycleHandler(final BaseSemiNativeAd ad) {
            this.adRef = new WeakReference<>(ad);
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            if (null != adRef.get()) {
                // Any Throwable from the ad is swallowed so it cannot escape into the app's
                // lifecycle dispatch.
                try {
                    adRef.get().onActivityResumed(activity);
                } catch (final Throwable ignored) {

                }
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            if (null != adRef.get()) {
                try {
                    adRef.get().onActivityDestroyed(activity);
                } catch (final Throwable ignored) {

                }
            }
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public final void onActivityStarted(Activity activity) {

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

    /**
     * Each notify method checks the listener before creating a runnable, and the runnable checks
     * again when it runs, because the listener can be cleared in between.
     */
    protected final void notifyVideoLoad() {
        if (null != videoListener) {
            AppContext.post(new VideoLoadRunnable(this));
        }
    }

    protected final void notifyVideoError(int code, String message) {
        if (null != videoListener) {
            AppContext.post(new VideoErrorRunnable(this, code, message));
        }
    }

    protected final void notifyVideoStart() {
        if (null != videoListener) {
            AppContext.post(new VideoStartRunnable(this));
        }
    }

    protected final void notifyVideoPaused() {
        if (null != videoListener) {
            AppContext.post(new VideoPauseRunnable(this));
        }
    }

    protected final void notifyVideoContinue() {
        if (null != videoListener) {
            AppContext.post(new VideoContinueRunnable(this));
        }
    }

    protected final void notifyVideoCompleted() {
        if (null != videoListener) {
            AppContext.post(new VideoCompleteRunnable(this));
        }
    }
}
