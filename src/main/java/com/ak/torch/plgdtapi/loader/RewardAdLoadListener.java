/*
 * Completes a reward ad load for RewardAdImpl. The first native ad must have video: if it does,
 * the owner gets its launcher and wrapper, is notified as cached, and starts caching the video. If
 * it does not, error 11000005 goes to the owner's loader callback like any other load error.
 */
package com.ak.torch.plgdtapi.loader;

import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.reward.RewardLandingLauncher;
import com.ak.torch.core.loader.view.reward.RewardVideoCache;
import com.ak.torch.core.request.AdRequestListener;

import java.util.List;

/**
 * 激励广告加载监听器
 */
final class RewardAdLoadListener implements AdRequestListener<List<TorchNativeAd>> {
    private RewardAdImpl owner;

    RewardAdLoadListener(RewardAdImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(AdListResult<List<TorchNativeAd>> adListResult) {
        // Only the first ad is used, and the list must hold at least one.
        TorchNativeAd nativeAd = adListResult.data.get(0);
        if (nativeAd.hasVideo()) {
            owner.landingLauncher = new RewardLandingLauncher(nativeAd, owner.adConfig.getScreenOrientation(), owner);
            owner.bindAd(new ApiRewardAdWrapper(owner, nativeAd));
            // notifyCached fires before video caching starts; loading completes only when
            // RewardVideoCache calls the owner's onCacheSuccess.
            owner.notifyCached();
            new RewardVideoCache(owner.landingLauncher.nativeAd, owner).startCache();
        } else {
            onError(11000005, "no data");
        }
    }

    @Override
    public final void onError(int reason, String msg) {
        owner.loaderCallback.onError(reason, msg);
    }
}
