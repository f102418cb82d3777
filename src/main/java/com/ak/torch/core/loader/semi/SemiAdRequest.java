/*
 * Ad request for semi-native ads that reports back to its SemiNativeAdLoader. A successful
 * result's ad list goes to SemiAdsLoadedRunnable on the UI thread through Task.runOnUiThread.
 * Errors go to the loader's reportError, which posts them to the UI thread as well.
 */
package com.ak.torch.core.loader.semi;

import android.app.Activity;

import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.request.BaseAdRequest;

import java.util.List;

final class SemiAdRequest extends BaseAdRequest<List<TorchSemiNativeAd>> {

    private SemiNativeAdLoader loader;

    SemiAdRequest(
            SemiNativeAdLoader loader,
            AdConfig adConfig,
            Activity activity,
            TorchVideoOption videoOption) {
        super(adConfig, activity, videoOption);
        this.loader = loader;
    }

    @Override
    public final void onSuccess(AdRequestListener.AdListResult<List<TorchSemiNativeAd>> result) {
        Task.runOnUiThread(new SemiAdsLoadedRunnable(loader, result.data));
    }

    @Override
    public final void onError(int code, String msg) {
        this.loader.reportError(code, msg);
    }
}
