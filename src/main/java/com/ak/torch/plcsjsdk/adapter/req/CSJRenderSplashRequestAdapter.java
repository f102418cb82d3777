/*
 * Loads an SDK-rendered splash ad from the bytedance openadsdk, adds its view to the given
 * container, or to the Activity's content view when no container is given, and forwards its
 * lifecycle to Torch listeners. The constructor builds a SplashAdCore up front. request() runs
 * InitSdkTask and then LoadAdStep, which calls loadSplashAd with this object as the load callback.
 * After a successful load the adapter also becomes the splash interaction listener. Click, show,
 * skip and time-over events then drive splashAdCore and the TorchAdViewListener.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.task.flow.TaskFlow;
import com.ak.task.flow.TaskStep;
import com.ak.base.log.Logger;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.ad.SplashAdCore;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.url.UrlBuilder;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Callable;

public class CSJRenderSplashRequestAdapter implements AdRequest, TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    /**
     * Set after the first show report so repeated onAdShow calls report once.
     */
    private boolean showReported = false;
    /**
     * Set by onAdTimeOver so a later onAdSkip does not close the ad a second time.
     */
    private boolean timedOut = false;

    AdConfig adParams;
    WeakReference<Activity> activityRef;
    TTAdNative adNative;
    private AdRequestListener listener;
    private TorchAdViewListener viewListener;
    /**
     * Built in the constructor with a placeholder AdBean and empty package name; the package name
     * is replaced once an ad loads.
     */
    private SplashAdCore splashAdCore;
    private ViewGroup container;
    /**
     * The window's android.R.id.content view, used as the fallback parent and as the view passed
     * to show and click reporting.
     */
    private ViewGroup contentView;

    public CSJRenderSplashRequestAdapter(AdConfig adConfig, Activity context, ViewGroup container, AdRequestListener adRequestListener, TorchAdViewListener adViewListener) {
        this.adParams = adConfig;
        this.listener = adRequestListener;
        this.viewListener = adViewListener;
        this.container = container;

        AdMaterial material = this.adParams.getAdMaterial();
        AdRequestBuilder builder = AdRequestBuilder.from(this.adParams);
        // The click URL is built from the request id and the current time as a string, with -1 as
        // the last argument.
        builder.setClickUrl(UrlBuilder.build(builder.getRequestId(), String.valueOf(TimeUtils.now()), -1));
        builder.setAdType(-1);
        TkBean tkBean = new TkBean();
        tkBean.packageName = "";
        builder.setAppInfo(tkBean);
        builder.setAdBean(new AdBean());
        // The core is built before the Activity check, so it exists even when no Activity is
        // given.
        this.splashAdCore = new SplashAdCore(material, builder, 0);

        // With no Activity, activityRef and contentView stay null, and LoadAdStep later fails the
        // request with an error.
        if (context == null) {
            return;
        }

        this.activityRef = new WeakReference<>(context);
        contentView = (ViewGroup) activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void request() {
        Logger.info("CSJRenderSplashRequestAdapter need request");
        TaskFlow.start(new InitSdkTask(this))
                .next(new LoadAdStep(this));
    }


    /**
     * 初始化CSJ配置的异步操作
     */
    private static class InitSdkTask implements Callable<Void> {

        private CSJRenderSplashRequestAdapter adapter;

        InitSdkTask(CSJRenderSplashRequestAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public Void call() {
            // Exceptions thrown by initSDK are reported to the listener instead of escaping the
            // task.
            try {
                if (!CSJConfig.isCSJInit) {
                    CSJConfig.initSDK(adapter.adParams.getAdMaterial().getAppId());
                }
            } catch (Exception e) {
                adapter.onError(11090000, "CSJ init failed");
            }
            return null;
        }
    }

    /**
     * 保证CSJ 初始化完毕
     */
    private static class LoadAdStep implements TaskStep<Void, Object> {
        private CSJRenderSplashRequestAdapter adapter;

        LoadAdStep(CSJRenderSplashRequestAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public Object then(TaskFlow<Void> task) {
            try {
                if (!CSJConfig.isCSJInit) {
                    adapter.onError(11090000, "CSJ init failed");
                    return null;
                }
                // The Activity is required here because the loader is created from it, not from
                // the application context.
                if (adapter.activityRef == null) {
                    Logger.info("穿山甲渲染开屏 Activity = null");
                    adapter.onError(11090000, "穿山甲渲染开屏 Activity = null");
                    return null;
                }

                adapter.adNative = TTAdSdk.getAdManager().createAdNative(adapter.activityRef.get());
                // No ad count is set; the slot asks for a 1080x1920 image size.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adapter.adParams.getAdMaterial().getPosId())
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build();
                // 2000 is passed as the SDK's load timeout; if it elapses the SDK calls onTimeout.
                adapter.adNative.loadSplashAd(adSlot, adapter, 2000);
            } catch (Exception e) {
                // Any exception while building or loading is reported with the same init-failed
                // message.
                adapter.onError(11090000, "CSJ init failed");
            }
            return null;
        }
    }

    @Override
    public void onError(int code, String message) {
        if (null != listener) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onTimeout() {
        if (null != listener) {
            listener.onError(11090000, "穿山甲 开屏请求超时");
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        if (null == ad) {
            onError(9, "穿山甲 无广告");
            return;
        }
        View adView = ad.getSplashView();
        if (adView == null) {
            onError(9, "穿山甲 无广告");
            return;
        }
        if (container != null) {
            // The ad view is attached before success is reported, so the caller receives an ad
            // whose view is already in place.
            container.addView(adView);
        } else {
            contentView.addView(adView);
        }

        TkBean tkBean = new TkBean();
        // The package name from the ad's media extra info replaces the empty one set in the
        // constructor.
        tkBean.packageName = getPackageName(ad);
        splashAdCore.getTkBean().setAppInfo(tkBean);
        TorchNativeSplashAd splashAd = new TorchNativeSplashAd(splashAdCore);
        listener.onSuccess(new AdRequestListener.AdListResult(splashAd));

        // Registered after onSuccess, so interaction callbacks begin only after the caller has the
        // ad.
        ad.setSplashInteractionListener(this);
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (hasViewListener()) {
            // If the Activity has been collected, the click is not recorded and the view listener
            // is not told.
            if (activityRef.get() == null) {
                Logger.info("Activity 被销毁");
                return;
            }
            splashAdCore.setClickTkFrom(0);
            splashAdCore.onAdClick(activityRef.get(), contentView);
            viewListener.onAdClick();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        // Show is reported once, and only when a view listener exists.
        if (hasViewListener() && !showReported) {
            splashAdCore.onAdShowed(contentView, false, 0);
            viewListener.onAdShow();
            showReported = true;
        }
    }

    @Override
    public void onAdSkip() {
        // A skip after time-over is ignored, since onAdTimeOver has already closed the ad.
        if (hasViewListener() && !timedOut) {
            splashAdCore.onAdClosed(0);
            viewListener.onAdClose();
        }
    }

    @Override
    public void onAdTimeOver() {
        // timedOut is set only when a view listener exists, matching the check in onAdSkip.
        if (hasViewListener()) {
            timedOut = true;
            splashAdCore.onAdClosed(0);
            viewListener.onAdClose();
        }
    }

    private boolean hasViewListener() {
        return viewListener != null;
    }

    /**
     * Returns the "ad_package_name" entry cast to String. Any failure, such as a null map or a
     * value of another type, is logged and yields an empty string.
     */
    private static String getPackageName(TTSplashAd ad) {
        try {
            Map<String, Object> mediaInfo = ad.getMediaExtraInfo();
            Object packageName = mediaInfo.get("ad_package_name");
            return (String) packageName;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return "";
    }
}
