/*
 * Receives the ad beans fetched by NativeAdLoader's AdFetcher and wraps each one in a
 * GdtNativeAdAdapter and a TorchNativeAd. The resulting list is handed to the loader's callback.
 * On error 11020007 it refetches through the loader's shared fetcher, as long as dp_open is set
 * and retries remain.
 */
package com.ak.torch.plgdtapi.loader;

import com.ak.base.log.Logger;
import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.callback.AdLoadCallback;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plgdtapi.adapter.GdtNativeAdAdapter;
import com.ak.torch.videoplayer.VideoCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class NativeAdLoadCallback implements AdLoadCallback {
    private NativeAdLoader requester;

    NativeAdLoadCallback(NativeAdLoader requester) {
        this.requester = requester;
    }

    @Override
    public final void onAdLoaded(List<ApiAdBean> dataList) {
        List<TorchNativeAd> resultList = new ArrayList<>();
        for (ApiAdBean adBean : dataList) {
            TorchNativeAd nativeAd = new TorchNativeAd(new GdtNativeAdAdapter(requester.adConfig.getAdMaterial(), adBean));
            // Only video ads are added to AdBeanCache and registered with VideoCache under the
            // ad's key; the rest go straight into the result list.
            if (nativeAd.hasVideo()) {
                AdBeanCache.add(adBean);
                VideoCache.register(nativeAd.getKey(), nativeAd.getINativeAdapter());
            }
            resultList.add(nativeAd);
        }
        requester.callback.onSuccess(new AdRequestListener.AdListResult<>(resultList));
    }

    @Override
    public final void onJsonResult(JSONObject json) {
    }

    @Override
    public final void onError(int reason, String msg) {
        // With maxRetry 1, the first 11020007 error refetches and a second one reaches the
        // callback. Any other code, or dp_open off, is reported at once.
        if (reason == 11020007 && requester.retryCount < requester.maxRetry && requester.dpOpen) {
            requester.retryCount++;
            requester.fetcher.fetch();
            Logger.debug("gdt api retry:" + requester.retryCount);
            return;
        }
        requester.callback.onError(reason, msg);
    }
}
