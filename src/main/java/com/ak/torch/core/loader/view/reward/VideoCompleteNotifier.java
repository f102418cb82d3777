/*
 * Runnable that fires onVideoComplete on the adapter's reward listener, and does nothing when no
 * listener is set.
 */
package com.ak.torch.core.loader.view.reward;

final class VideoCompleteNotifier implements Runnable {

    private RewardAdAdapter adapter;

    VideoCompleteNotifier(RewardAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (null != adapter.rewardListener)
            adapter.rewardListener.onVideoComplete();
    }
}
