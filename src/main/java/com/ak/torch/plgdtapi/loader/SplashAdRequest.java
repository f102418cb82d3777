/*
 * Starts a splash ad load for a caller: request creates a SplashAdLoader, and its SplashAdListener
 * forwards results to the callback stored here. The callback is package-visible so that the
 * listener can reach it.
 */
package com.ak.torch.plgdtapi.loader;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;

/**
 * 原生广告加载器
 */
public final class SplashAdRequest implements AdRequest {

    private AdConfig adConfig;
    AdRequestListener callback;

    public SplashAdRequest(AdConfig adConfig, AdRequestListener callback) {
        this.adConfig = adConfig;
        this.callback = callback;
    }

    @Override
    public final void request() {
        //启动广告加载器
        new SplashAdLoader(adConfig, new SplashAdListener(this)).request();

    }

}
