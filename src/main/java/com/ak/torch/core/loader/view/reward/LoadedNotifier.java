/*
 * Runnable that tells the reward ad's loader listener its video is cached, passing the ad itself.
 */
package com.ak.torch.core.loader.view.reward;

final class LoadedNotifier implements Runnable {

    private RewardAdAdapter adapter;

    LoadedNotifier(RewardAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.rewardAd.getLoaderListener().onVideoCached(adapter.rewardAd);
    }
}
