/*
 * Runnable that fires onReward on the adapter's reward listener when it runs, and does nothing if
 * none is set.
 */
package com.ak.torch.core.loader.view.reward;

final class RewardNotifier implements Runnable {

    private RewardAdAdapter adapter;

    RewardNotifier(RewardAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (null != adapter.rewardListener)
            adapter.rewardListener.onReward();
    }
}
