/*
 * Turns the beans fetched for SplashAdLoader into a single TorchNativeSplashAd around a
 * GdtNativeAdAdapter and passes it to the loader's callback. Errors follow the same single-retry
 * rule as NativeAdLoadCallback, using the loader's counters and fetcher.
 */
package com.ak.torch.plgdtapi.loader;

import com.ak.base.log.Logger;
import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.callback.AdLoadCallback;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plgdtapi.adapter.GdtNativeAdAdapter;

import java.util.List;

import org.json.JSONObject;

final class SplashAdLoadCallback implements AdLoadCallback {
    private SplashAdLoader loader;

    SplashAdLoadCallback(SplashAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onAdLoaded(List<ApiAdBean> dataList) {
        // Only the first bean is used and the list must not be empty. Unlike native loading, no
        // bean caching or video registration happens here.
        loader.callback.onSuccess(new AdRequestListener.AdListResult<>(new TorchNativeSplashAd(new GdtNativeAdAdapter(loader.adConfig.getAdMaterial(), dataList.get(0)))));
    }

    @Override
    public final void onJsonResult(JSONObject json) {
    }

    @Override
    public final void onError(int reason, String msg) {
        if (reason == 11020007 && loader.retryCount < loader.maxRetry && loader.dpOpen) {
            loader.retryCount++;
            loader.fetcher.fetch();
            Logger.debug("gdt api retry:" + loader.retryCount);
            return;
        }
        loader.callback.onError(reason, msg);
    }
}
