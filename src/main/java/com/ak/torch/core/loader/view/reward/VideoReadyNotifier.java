/*
 * Runnable that hands the given wrapped ad to the owner's listener as cached; the listener is read
 * when it runs, and without one nothing happens.
 */
package com.ak.torch.core.loader.view.reward;

final class VideoReadyNotifier implements Runnable {

    private RewardVideoLoader owner;
    private RewardVideoAdWrapper ad;

    VideoReadyNotifier(RewardVideoLoader owner, RewardVideoAdWrapper ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public final void run() {
        if (null != owner.listener)
            owner.listener.onVideoCached(ad);
    }
}
