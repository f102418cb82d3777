/*
 * Loads a splash ad: request builds an AdFetcher with the same loader choice as NativeAdLoader and
 * a SplashAdLoadCallback, then fetches. The package-visible fields are the state that callback
 * reads, including the fetcher and the counters for the one allowed retry of error 11020007.
 */
package com.ak.torch.plgdtapi.loader;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.fetch.AdFetcher;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;

public final class SplashAdLoader implements AdRequest {
    AdConfig adConfig;
    AdRequestListener<TorchNativeSplashAd> callback;
    AdFetcher fetcher;
    int retryCount = 0, maxRetry = 1;
    /**
     * dp_open 为 1 时，遇到 11020007 错误允许重试
     */
    boolean dpOpen;

    public SplashAdLoader(AdConfig adConfig, AdRequestListener<TorchNativeSplashAd> callback) {
        this.adConfig = adConfig;
        this.callback = callback;
        AdMaterial adMaterial = adConfig.getAdMaterial();
        // Without extraConfig, or when dp_open is missing or not 1, dpOpen stays false and no
        // retry happens.
        if (adMaterial.extraConfig != null) {
            dpOpen = adMaterial.extraConfig.optInt("dp_open", 0) == 1;
        }
    }

    @Override
    public final void request() {
        // The fetcher is stored before fetch so that SplashAdLoadCallback.onError can refetch with
        // it.
        fetcher = new AdFetcher(NativeAdLoader.apiLoader(adConfig), new SplashAdLoadCallback(this));
        fetcher.fetch();
    }

}
