/*
 * Turns the native ads from NativeAdLoader into express ads for an ExpressAdLoader. Each native ad
 * gets an ApiSemiNativeActAdapter built with no video option, and that adapter is wrapped, with
 * the loader's express size, in an ExpressAdImpl. The whole list then goes to the loader's
 * callback, and errors pass through unchanged.
 */
package com.ak.torch.plgdtapi.loader;

import com.ak.torch.comm.semi.ApiSemiNativeActAdapter;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plgdtapi.adapter.ExpressAdImpl;

import java.util.ArrayList;
import java.util.List;

final class ExpressAdListListener implements AdRequestListener<List<TorchNativeAd>> {
    private ExpressAdLoader loader;

    ExpressAdListListener(ExpressAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onSuccess(AdListResult<List<TorchNativeAd>> result) {
        List<TorchNativeAd> nativeAdList = result.data;
        List<TorchExpressAd> expressAdList = new ArrayList<>();
        // The output keeps the input's order and size, so an empty result reaches onSuccess as an
        // empty list.
        for (int i = 0; i < nativeAdList.size(); i++) {
            ApiSemiNativeActAdapter adapter = new ApiSemiNativeActAdapter(loader.adConfig, loader.activityRef, nativeAdList.get(i), null);
            expressAdList.add(new ExpressAdImpl(loader.activityRef, adapter, nativeAdList.get(i), loader.adConfig.getExpressAdSize()));
        }
        loader.listCallback.onSuccess(new AdListResult(expressAdList));
    }

    @Override
    public final void onError(int code, String msg) {
        loader.listCallback.onError(code, msg);
    }
}
