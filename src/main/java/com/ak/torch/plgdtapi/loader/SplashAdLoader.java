package com.ak.torch.plgdtapi.loader;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.fetch.AdFetcher;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;

public final class SplashAdLoader implements AdRequest {
    AdConfig adSpace;
    AdRequestListener<TorchNativeSplashAd> callback;
    AdFetcher loader;
    int retryCount = 0, maxRetry = 1;
    /**
     * dp_open 为 1 时，遇到 11020007 错误允许重试
     */
    boolean dpOpen;

    public SplashAdLoader(AdConfig adSpace, AdRequestListener<TorchNativeSplashAd> callback) {
        this.adSpace = adSpace;
        this.callback = callback;
        AdMaterial adInfo = adSpace.getAdMaterial();
        if (adInfo.extraConfig != null) {
            dpOpen = adInfo.extraConfig.optInt("dp_open", 0) == 1;
        }
    }

    @Override
    public final void request() {
        loader = new AdFetcher(NativeAdLoader.apiLoader(adSpace), new SplashAdLoadCallback(this));
        loader.fetch();
    }

}
