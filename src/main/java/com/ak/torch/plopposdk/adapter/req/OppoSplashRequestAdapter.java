/*
 * Requests an OPPO splash ad that the OPPO SDK shows on the given activity, and mirrors its
 * callbacks into Torch. request() initialises the OPPO manager when needed and starts the ad with
 * this object as its listener. The request counts as successful only once the ad shows: the
 * request listener then gets a TorchNativeSplashAd around the constructor's SplashAdCore, and the
 * core and view listener record the show. Clicks and dismissal also go to the core first, then to
 * the view listener.
 */
package com.ak.torch.plopposdk.adapter.req;

import android.app.Activity;
import android.view.View;

import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.ad.SplashAdCore;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.url.UrlBuilder;
import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.ad.SplashAd;

/**
 * OPPO 渲染开屏：由 OPPO SDK 展示在 activity 上，回调在主线程
 */
public class OppoSplashRequestAdapter implements AdRequest, SplashAd.Listener {
    private final Activity activity;
    private final String appId;
    private final String posId;
    private final AdRequestListener listener;
    private final TorchAdViewListener viewListener;
    private final SplashAdCore splashAdCore;

    public OppoSplashRequestAdapter(AdConfig adConfig, Activity activity, String appId, String posId,
                                    AdRequestListener listener, TorchAdViewListener viewListener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
        this.viewListener = viewListener;
        // Ad type is set to -1, and the click URL is keyed by the current time alone, unlike the
        // GDT express adapter, which also uses the view's hash.
        AdRequestBuilder tk = AdRequestBuilder.from(adConfig).setAdType(-1).setAdBean(new AdBean());
        tk.setClickUrl(UrlBuilder.build(tk.getRequestId(), String.valueOf(TimeUtils.now()), -1));
        splashAdCore = new SplashAdCore(adConfig.getAdMaterial(), tk, 0);
    }

    @Override
    public void request() {
        // Init runs only while the manager reports it is not inited, so a later request with
        // another app id does not re-init.
        if (!MobAdManager.getInstance().isInited()) {
            MobAdManager.getInstance().init(appId);
        }
        // The SplashAd is not kept; results come back only through the callbacks below.
        new SplashAd(activity, posId, this);
    }

    @Override
    public void onAdShow() {
        // Success is reported before the show is tracked, and the view listener hears last.
        listener.onSuccess(new AdRequestListener.AdListResult(new TorchNativeSplashAd(splashAdCore)));
        splashAdCore.onAdShowed(content(), false, 0);
        viewListener.onAdShow();
    }

    @Override
    public void onAdFailed(int code, String msg) {
        // A failure reaches only the request listener; the core and view listener are not told.
        listener.onError(code, msg);
    }

    @Override
    public void onAdClick() {
        splashAdCore.setClickTkFrom(0);
        splashAdCore.onAdClick(activity, content());
        viewListener.onAdClick();
    }

    @Override
    public void onAdDismissed() {
        // The close is reported to the core with 0, where the GDT express adapter uses 1.
        splashAdCore.onAdClosed(0);
        viewListener.onAdClose();
    }

    private View content() {
        // The activity's android.R.id.content frame is passed to the core as the ad's view for
        // both shows and clicks.
        return activity.findViewById(android.R.id.content);
    }
}
