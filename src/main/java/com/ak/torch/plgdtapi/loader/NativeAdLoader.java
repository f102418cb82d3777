/*
 * Loads API native ads: request builds an AdFetcher from the loader chosen by apiLoader and a
 * NativeAdLoadCallback, then fetches. The package-visible fields are the state that callback
 * shares: the result listener, the fetcher it reuses for retries, and the retry counters.
 */
package com.ak.torch.plgdtapi.loader;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.fetch.AdFetcher;
import com.ak.torch.core.loader.ApiAdLoader;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plak.request.AkAdLoader;
import com.ak.torch.plgdtapi.request.GdtAdLoader;

import java.util.List;

public final class NativeAdLoader implements AdRequest {
    AdConfig adConfig;
    AdRequestListener<List<TorchNativeAd>> callback;
    AdFetcher fetcher;
    /**
     * Allows one retry at most: after retryCount goes from 0 to 1, the check retryCount < maxRetry
     * no longer passes.
     */
    int retryCount = 0, maxRetry = 1;
    /**
     * dp_open 为 1 时，遇到 11020007 错误允许重试
     */
    boolean dpOpen;

    public NativeAdLoader(AdConfig adConfig, AdRequestListener<List<TorchNativeAd>> callback) {
        this.adConfig = adConfig;
        this.callback = callback;
        AdMaterial adMaterial = adConfig.getAdMaterial();
        // Without extraConfig, or when dp_open is missing or not 1, dpOpen stays false and retries
        // are off.
        if (adMaterial.extraConfig != null) {
            dpOpen = adMaterial.extraConfig.optInt("dp_open", 0) == 1;
        }
    }

    @Override
    public final void request() {
        // The field is assigned before fetch runs, and NativeAdLoadCallback.onError calls fetch on
        // this same fetcher to retry.
        fetcher = new AdFetcher(apiLoader(adConfig), new NativeAdLoadCallback(this));
        fetcher.fetch();
    }

    // AK 与广点通 API 的广告同一格式，只是请求的服务不同
    static ApiAdLoader apiLoader(AdConfig adConfig) {
        // Dsp node 1 selects AkAdLoader and any other value selects GdtAdLoader; both receive the
        // config and its ad space id. SplashAdLoader uses the same choice.
        return adConfig.getDspNode() == 1 ? new AkAdLoader(adConfig, adConfig.getAdSpaceId())
                : new GdtAdLoader(adConfig, adConfig.getAdSpaceId());
    }

}
