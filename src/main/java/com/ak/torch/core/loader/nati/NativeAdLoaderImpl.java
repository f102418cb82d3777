/*
 * Native ad loader using the shared loader flow with ad type 1.
 */
package com.ak.torch.core.loader.nati;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.BaseAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.List;

/**
 * 原生广告加载器：后台请求，主线程回调媒体
 */
public final class NativeAdLoaderImpl extends BaseAdLoader<List<TorchNativeAd>> implements TorchNativeAdLoader {

    public NativeAdLoaderImpl(TorchAdLoaderListener<List<TorchNativeAd>> listener, TorchAdSpace adSpace) {
        // Passes a null Activity, so the request always receives null from the weak reference.
        super(1, null, adSpace, listener);
    }
}
