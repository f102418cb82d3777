/*
 * Abstract base for reward video ad sources that turns their lifecycle events into Torch callbacks
 * and tracking. A subclass binds the loaded source ad with bindAd, then reports notifyCached,
 * onLoaded or notifyError, and later show, click, play, completion, close and reward events. Load
 * results reach loaderCallback off the main thread. onLoaded and cache-mode errors either notify
 * the wrapper's loader listener on the UI thread or leave a cache state on the wrapper for
 * RewardLoadCallback to pick up. When buildDefNativeAdapter returns true, a SplashAdCore built
 * with the request builder receives the show, click, video and close events.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.ak.concurrent.dispatch.Task;
import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.adapter.RewardAdWrapper;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.ad.SplashAdCore;
import com.ak.torch.core.url.UrlBuilder;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;

import java.lang.ref.WeakReference;

/**
 * Reward广告转换器
 */
public abstract class RewardAdAdapter implements AdRequest {
    protected RewardVideoAdWrapper rewardAd;
    public TorchAdRewardListener rewardListener;
    private AdRequestBuilder tkBean; // 上报打底参数封装
    /**
     * Receives the load result or error; notifyCached and the non-cache branch of notifyError call
     * it off the main thread.
     */
    public AdRequestListener<RewardVideoAdWrapper> loaderCallback;
    public AdConfig adConfig;
    @Nullable
    public SplashAdCore nativeAdapter = null;
    public WeakReference<Activity> activityRef;
    protected boolean loaded = false; // 广告加载完成标识
    protected boolean shown = false; // 广告展示标识
    /**
     * Private and set only by notifyCached, never reset; it switches notifyError from
     * loaderCallback to the wrapper.
     */
    private boolean caching = false; // 是否为缓存模式的标识
    /**
     * Changes from -9998 only through a cache-mode notifyError.
     */
    private int errorCode = -9998; // -9998 表示未发生错误
    public String requestId;

    public RewardAdAdapter(AdConfig adConfig, Activity activity, AdRequestListener<RewardVideoAdWrapper> loaderCallback) {
        this.adConfig = adConfig;
        this.activityRef = new WeakReference<Activity>(activity);
        this.loaderCallback = loaderCallback;
        // The id is built from the ad space id and the current time, and is also put on the
        // builder, so nativeAdapter reports carry the same request id.
        requestId = UrlBuilder.createRequestId(adConfig.getAdSpaceId(), String.valueOf(TimeUtils.now()), -1);
        if (buildDefNativeAdapter()) {
            AdRequestBuilder b = AdRequestBuilder.from(this.adConfig);
            b.setRequestId(requestId);
            b.setAdBean(new AdBean());
            b.setScreenOrientation(this.adConfig.getScreenOrientation());
            tkBean = b;
            nativeAdapter = new SplashAdCore(adConfig.getAdMaterial(), tkBean, 0);
        }
    }

    /**
     * 返回 true 时由基类构建默认的 nativeAdapter
     *
     * @return 是否构建默认的 nativeAdapter
     */
    protected abstract boolean buildDefNativeAdapter();

    public AdRequestBuilder getTkBean() {
        return tkBean;
    }

    /**
     * Enters cache mode and delivers the bound wrapper to loaderCallback. bindAd must run first,
     * or rewardAd is still null here.
     */
    public final void notifyCached() {
        this.caching = true;
        AdRequestListener.AdListResult<RewardVideoAdWrapper> result = new AdRequestListener.AdListResult<>(rewardAd);
        // On the main thread the delivery moves to a background task; on any other thread it runs
        // directly. Either way onSuccess runs off the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Task.runInBackground(new CachedCallTask(this,result));
        } else {
            loaderCallback.onSuccess(result);
        }
    }

    public final void bindAd(RewardAdWrapper ad) {
        this.rewardAd = new RewardVideoAdWrapper(ad);
        if (nativeAdapter != null) {
            // Copies the source ad's getZjs value into the tracking builder as the ecpm.
            nativeAdapter.getTkBean().setEcpm(ad.getZjs());
        }
    }

    protected final void notifyError(int errorCode, String msg) {
        // In cache mode loaderCallback has already received the ad, so the failure is routed
        // through the wrapper instead.
        if (caching) {
            // Stores the code on the adapter, which makes checkError return true, and on the
            // wrapper; rewardAd must not be null.
            this.errorCode = rewardAd.errorCode = errorCode;
            // Uses the same monitor as RewardLoadCallback.onSuccess. If no listener is attached
            // yet, state 2 and the message are left for onSuccess to report as an error.
            synchronized (rewardAd) {
                if (rewardAd.getLoaderListener() != null) {
                    Task.runOnUiThread(new LoadErrorNotifier(this, msg));
                } else {
                    rewardAd.setCacheState(2);
                    rewardAd.setCacheErrorMsg(msg);
                }
            }
        } else {
            // Outside cache mode the error takes the same thread switch as notifyCached.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Task.runInBackground(new ErrorCallTask(this,errorCode,msg));
            } else {
                loaderCallback.onError(errorCode, msg);
            }
        }
    }

    /**
     * 检查错误是否发生
     *
     * @return true为有错发生
     */
    public boolean checkError() {
        return errorCode != -9998;
    }

    public abstract boolean isReadyImpl(); // 广告准备完毕标志

    /**
     * Marks the ad loaded and, under the wrapper's lock, either notifies the attached loader
     * listener on the UI thread or records state 1 for RewardLoadCallback to report once it
     * attaches. bindAd must have run first.
     */
    protected final void onLoaded() {
        loaded = true;
        synchronized (rewardAd) {
            if (rewardAd.getLoaderListener() != null) {
                Task.runOnUiThread(new LoadedNotifier(this));
            } else {
                rewardAd.setCacheState(1);
            }
        }
    }

    /**
     * Reports the impression to nativeAdapter when present, then posts the listener notification
     * through AppContext.
     */
    protected final void onShown() {
        shown = true;
        if (nativeAdapter != null) {
            nativeAdapter.onAdShowed(null, false,0);
        }
        AppContext.post(new ShowNotifier(this));
    }

    public final void onClick() {
        if (nativeAdapter != null) {
            // activityRef is weak. If the activity is gone, the click is not reported to
            // nativeAdapter, but the click notifier below is still posted.
            if(activityRef.get() != null){
                nativeAdapter.setClickTkFrom(0);
                nativeAdapter.onAdClick(activityRef.get(), null);
            }else{
                Logger.info("Activity 被销毁");
            }
        }
        AppContext.post(new ClickNotifier(this));
    }

    protected final void onVideoPlay() {
        if (nativeAdapter != null) {
            nativeAdapter.onVideoChanged(81,0,0);
        }
    }

    /**
     * Sends the completion event to nativeAdapter before posting the completion notifier.
     */
    protected final void notifyVideoCompleted() {
        if (nativeAdapter != null) {
            nativeAdapter.onVideoChanged(85,0,0);
        }
        AppContext.post(new VideoCompleteNotifier(this));
    }

    protected final void onClosed() {
        if (nativeAdapter != null) {
            nativeAdapter.onAdClosed(0);
        }
        AppContext.post(new CloseNotifier(this));
    }

    /**
     * Reward has no nativeAdapter event, so only the listener notifier is posted.
     */
    protected final void notifyReward() {
        AppContext.post(new RewardNotifier(this));
    }
}
