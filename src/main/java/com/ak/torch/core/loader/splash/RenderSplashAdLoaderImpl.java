/*
 * Loads a splash ad with ad type 6 on a background thread and, for ads whose dsp node is 1 or 2,
 * draws it into the Activity's content view itself. SplashRequest is both the request and the
 * TorchAdViewListener passed to show, so show, click and close events pass through it and reach
 * the host listener on the UI thread. Other ads only get the load-success callback here. show
 * removes the view after a fixed time, and SplashLifecycleCallbacks reports the close at most
 * once, whether the timer or the Activity's destruction comes first.
 */
package com.ak.torch.core.loader.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.request.BaseAdRequest;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 渲染开屏加载器：SDK 渠道（穿山甲、广点通SDK、OPPO）自行展示在 Activity 中，
 * AK 与广点通API 的广告由本类用 SplashAdView 绘制
 */
public final class RenderSplashAdLoaderImpl implements TorchRenderSplashAdLoader {
    // 开屏展示时长
    private static final int SHOW_TIME_MS = 5000;
    /**
     * Weak so the loader does not keep the Activity alive; show returns early if it has been
     * collected or destroy cleared it.
     */
    private WeakReference<Activity> activityRef;
    private TorchAdSpace adSpace;
    /**
     * Set to null by destroy; every delivery to the host checks it on the UI thread, so results
     * after destroy are dropped.
     */
    private TorchAdViewLoaderListener listener;
    private int testAdNum;
    private int testAdType;
    private String testAdSize;

    public RenderSplashAdLoaderImpl(Activity activity, TorchAdSpace adSpace, TorchAdViewLoaderListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.adSpace = adSpace;
        this.listener = listener;
    }

    @Override
    public final void loadAds() {
        // Same missing-space error as the shared loader, delivered on the UI thread.
        if (null == adSpace) {
            reportError(11000016, "请添加广告位ID");
            return;
        }
        // A named SplashRequest is used so the same object can also serve as the view listener
        // that show reports to.
        final BaseAdRequest<TorchNativeSplashAd> request = new SplashRequest(new AdConfig(6).setAdSpace(adSpace), activityRef.get())
                .setTestAdNum(testAdNum).setTestAdType(testAdType).setTestAdSize(testAdSize);
        Task.runInBackground(new Runnable() {
            @Override
            public void run() {
                request.request();
            }
        });
    }

    @Override
    public final void destroy() {
        listener = null;
        activityRef.clear();
    }

    @Override
    public final void setTestAdNum(int num) {
        this.testAdNum = num;
    }

    @Override
    public final void setTestAdType(int adType) {
        this.testAdType = adType;
    }

    @Override
    public final void setTestAdSize(String adSize) {
        this.testAdSize = adSize;
    }

    private void reportError(final int code, final String msg) {
        Task.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != listener)
                    listener.onAdLoadFailed(code, msg);
            }
        });
    }

    /**
     * 在 Activity 的内容区绘制开屏，展示时长到或 Activity 销毁时关闭（主线程）
     */
    private void show(final TorchNativeSplashAd ad, final TorchAdViewListener viewListener) {
        // show runs on the UI thread from onSuccess; the Activity may be gone by then, in which
        // case nothing is drawn or reported.
        final Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        final ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        JSONObject content = ad.getContent();
        // Video ads pass the source name and video URL from the content JSON; other ads let
        // SplashAdView read the ad itself.
        final SplashAdView view = ad.getINativeAdapter().hasVideo()
                ? new SplashAdView(activity, content.optString("source_name"), content.optString("video"), null, true)
                : new SplashAdView(activity, ad, null);
        // Registers for Activity lifecycle events at construction; onDestroyed pauses the video
        // when the host Activity is destroyed before the timer fires.
        final SplashLifecycleCallbacks callbacks = new SplashLifecycleCallbacks(activity, viewListener, ad.getINativeAdapter()) {
            @Override
            public void onDestroyed() {
                view.pauseVideo();
            }
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the adapter with no touch points, then tells SplashRequest,
                // which forwards it to the host on the UI thread.
                ad.onAdClick(activity, v, null, null);
                viewListener.onAdClick();
            }
        });
        contentView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // SplashRenderMode.mode picks how the view starts: 1 loads the image, 2 plays the video,
        // and any other value starts neither.
        if (SplashRenderMode.mode == 1) {
            view.loadImage();
        } else if (SplashRenderMode.mode == 2) {
            view.playVideo();
        }
        // The show is reported and adReady called before the timer is set, so a later close from
        // the timer or from destroy is not ignored as coming before the ad was ready.
        ad.onAdShowed(view);
        callbacks.adReady();
        viewListener.onAdShow();
        // After SHOW_TIME_MS, 5000 ms, the view is paused, removed and the close reported; if the
        // Activity was destroyed first, callAdClose already ran and returns without a second
        // report.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.pauseVideo();
                contentView.removeView(view);
                callbacks.callAdClose();
            }
        }, SHOW_TIME_MS);
    }

    /**
     * 请求渲染开屏；作为 TorchAdViewListener 交给渠道，展示、点击、关闭在主线程转给媒体
     */
    private final class SplashRequest extends BaseAdRequest<TorchNativeSplashAd> implements TorchAdViewListener {

        SplashRequest(AdConfig adConfig, Activity activity) {
            super(adConfig, activity);
        }

        @Override
        public final void onSuccess(final AdRequestListener.AdListResult<TorchNativeSplashAd> result) {
            // AK 与广点通API 只返回素材，需要 SDK 绘制
            final boolean apiAd = adConfig.getDspNode() == 1 || adConfig.getDspNode() == 2;
            // The host hears load success before show draws anything, and only dsp node 1 or 2 ads
            // are drawn; the listener check skips both after destroy.
            Task.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null == listener)
                        return;
                    listener.onAdLoadSuccess();
                    if (apiAd)
                        show(result.data, SplashRequest.this);
                }
            });
        }

        @Override
        public final void onError(int code, String msg) {
            reportError(code, msg);
        }

        @Override
        public final void onAdShow() {
            // Each event hops to the UI thread, so events from the channel or from show reach the
            // host there whatever thread they were raised on.
            Task.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != listener)
                        listener.onAdShow();
                }
            });
        }

        @Override
        public final void onAdClick() {
            Task.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != listener)
                        listener.onAdClick();
                }
            });
        }

        @Override
        public final void onAdClose() {
            Task.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != listener)
                        listener.onAdClose();
                }
            });
        }
    }
}
