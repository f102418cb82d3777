/*
 * Converts native ads from NativeAdLoader into semi-native ads for a SemiNativeAdLoader. Each ad
 * becomes an ApiSemiNativeActAdapter built with the loader's config, weak activity reference and
 * video option. The list is delivered to the loader's callback in the same order, and errors are
 * passed on unchanged.
 */
package com.ak.torch.plgdtapi.loader;

import com.ak.torch.comm.semi.ApiSemiNativeActAdapter;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.request.AdRequestListener;

import java.util.ArrayList;
import java.util.List;

final class SemiNativeAdListener implements AdRequestListener<List<TorchNativeAd>> {
    private SemiNativeAdLoader loader;

    SemiNativeAdListener(SemiNativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onSuccess(AdListResult<List<TorchNativeAd>> result) {
        List<TorchNativeAd> nativeAdList = result.data;
        //创建半自渲染执行单元
        List<TorchSemiNativeAd> semiDataList = new ArrayList<>();
        for (int i = 0; i < nativeAdList.size(); i++) {
            semiDataList.add(new ApiSemiNativeActAdapter(loader.adConfig, loader.activityRef, nativeAdList.get(i), loader.videoOption));
        }
        loader.callback.onSuccess(new AdListResult<>(semiDataList));
    }

    @Override
    public final void onError(int code, String msg) {
        loader.callback.onError(code, msg);

    }
}
