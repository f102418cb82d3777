/*
 * Runnable that reports the ad's cache error code and message to the owning loader's listener, if
 * one is set when it runs.
 */
package com.ak.torch.core.loader.view.reward;

final class VideoErrorNotifier implements Runnable {

    private RewardVideoLoader owner;
    private RewardVideoAdWrapper ad;

    VideoErrorNotifier(RewardVideoLoader owner, RewardVideoAdWrapper ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public final void run() {
        if (null != owner.listener)
            owner.listener.onVideoCacheFailed(ad.errorCode, ad.getCacheErrorMsg());
    }
}
