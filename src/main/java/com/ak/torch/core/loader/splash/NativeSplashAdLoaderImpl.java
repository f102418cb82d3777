/*
 * Native splash loader using the shared loader flow with ad type 5; it passes no Activity, and the
 * result is a single TorchNativeSplashAd rather than a list.
 */
package com.ak.torch.core.loader.splash;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.BaseAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

/**
 * 原生开屏广告加载器：返回开屏素材，由媒体自行展示
 */
public final class NativeSplashAdLoaderImpl extends BaseAdLoader<TorchNativeSplashAd> implements TorchNativeSplashAdLoader {

    public NativeSplashAdLoaderImpl(TorchAdSpace adSpace, TorchAdLoaderListener<TorchNativeSplashAd> listener) {
        super(5, null, adSpace, listener);
    }
}
