package com.ak.torch.plgdtapi.loader;

import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRequestListener;

final class SplashAdListener implements AdRequestListener<TorchNativeSplashAd> {
    private SplashAdRequest loader;

    SplashAdListener(SplashAdRequest loader) {
        this.loader = loader;
    }

    @Override
    public final void onSuccess(AdListResult<TorchNativeSplashAd> result) {
        loader.callback.onSuccess(result);
    }

    @Override
    public final void onError(int code, String msg) {
        loader.callback.onError(code, msg);
    }
}
