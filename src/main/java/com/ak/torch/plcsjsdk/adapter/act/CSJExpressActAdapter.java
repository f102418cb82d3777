/*
 * Bridges a TTNativeExpressAd to TorchExpressAd: render, view and destroy calls go to the SDK ad,
 * while the SDK's show and click callbacks are first recorded on a SplashAdCore and then passed to
 * the Torch listener. The core and its tk bean are built once in the constructor and shared with
 * the download listener, so show, click and download reports carry the same key.
 */
package com.ak.torch.plcsjsdk.adapter.act;

import android.app.Activity;
import android.view.View;

import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.core.ad.SplashAdCore;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.url.UrlBuilder;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;

/**
 * 穿山甲模版广告
 */
public final class CSJExpressActAdapter implements TorchExpressAd, TTNativeExpressAd.ExpressAdInteractionListener {
    private final TTNativeExpressAd ad;
    private final WeakReference<Activity> activityRef;
    private final SplashAdCore core;
    private TorchExpressInteractionListener<TorchExpressAd> listener;

    public CSJExpressActAdapter(AdConfig config, TTNativeExpressAd ad, WeakReference<Activity> activityRef) {
        this.ad = ad;
        this.activityRef = activityRef;
        // The click key comes from UrlBuilder.build with the request id and the title plus the
        // current time, so it ends in "_-1" and differs between ads created at different times.
        AdRequestBuilder tk = AdRequestBuilder.from(config).setAdBean(new AdBean())
                .setClickUrl(UrlBuilder.build(config.getRequestId(), ad.getTitle() + TimeUtils.now(), -1));
        core = new SplashAdCore(config.getAdMaterial(), tk, 0);
        ad.setExpressInteractionListener(this);
        ad.setDownloadListener(new CSJDownloadListener(tk));
    }

    @Override
    public void setAdInteractionListener(TorchExpressInteractionListener<TorchExpressAd> listener) {
        this.listener = listener;
    }

    @Override
    public void render() {
        ad.render();
    }

    @Override
    public View getAdView() {
        return ad.getExpressAdView();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    @Override
    public int getZjs() {
        return -1;
    }

    @Override
    public AdRequestBuilder getTk() {
        return core.getTkBean();
    }

    @Override
    public String getAdSourceSpaceId() {
        return core.getAdSourceSpaceId();
    }

    @Override
    public String getTorchAdSpaceId() {
        return core.getTorchAdSpaceId();
    }

    // 穿山甲 SDK 在主线程回调
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if (listener != null) {
            listener.onRenderSuccess(this);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        // The core is updated before the listener, and whether or not a listener is set.
        core.onAdShowedOther(view, false, 0);
        if (listener != null) {
            listener.onAdShow(this);
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        // The click source is set before onAdClick; activityRef.get() returns null once the
        // activity is gone, and that null is passed on.
        core.setClickTkFrom(0);
        core.onAdClick(activityRef.get(), view);
        if (listener != null) {
            listener.onAdClick(this);
        }
    }
}
