/*
 * Delivers loaded semi-native ads to the loader's listener when run, doing nothing if the listener
 * has been cleared.
 */
package com.ak.torch.core.loader.semi;

import com.ak.torch.core.ad.TorchSemiNativeAd;

import java.util.List;

final class SemiAdsLoadedRunnable implements Runnable {

    private SemiNativeAdLoader loader;
    private List<TorchSemiNativeAd> ads;

    SemiAdsLoadedRunnable(SemiNativeAdLoader loader, List<TorchSemiNativeAd> ads) {
        this.loader = loader;
        this.ads = ads;
    }

    @Override
    public final void run() {
        // The listener is read when run executes, not when the runnable is built.
        if (null != loader.listener)
            loader.listener.onAdLoadSuccess(ads);
    }
}
