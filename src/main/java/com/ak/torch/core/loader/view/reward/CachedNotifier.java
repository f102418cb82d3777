/*
 * Tells the owning loader's listener that a rewarded video ad is cached, skipping the call when
 * the listener is null at run time.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.torch.core.ad.TorchRewardVideoAd;

final class CachedNotifier implements Runnable {

    private RewardVideoLoader owner;
    private TorchRewardVideoAd ad;

    CachedNotifier(RewardVideoLoader owner, TorchRewardVideoAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public final void run() {
        if (null != owner.listener)
            owner.listener.onVideoCached(ad);
    }
}
