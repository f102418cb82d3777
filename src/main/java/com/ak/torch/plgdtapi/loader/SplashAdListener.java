/*
 * Relays splash ad results unchanged, on both success and error, to the callback of the
 * SplashAdRequest that created it.
 */
package com.ak.torch.plgdtapi.loader;

import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRequestListener;

final class SplashAdListener implements AdRequestListener<TorchNativeSplashAd> {
    private SplashAdRequest request;

    SplashAdListener(SplashAdRequest request) {
        this.request = request;
    }

    @Override
    public final void onSuccess(AdListResult<TorchNativeSplashAd> result) {
        request.callback.onSuccess(result);
    }

    @Override
    public final void onError(int code, String msg) {
        request.callback.onError(code, msg);
    }
}
