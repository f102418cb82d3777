/*
 * Forwards a rewarded ad close to the adapter's reward listener when run, if one is set.
 */
package com.ak.torch.core.loader.view.reward;

final class CloseNotifier implements Runnable {

    private RewardAdAdapter adapter;

    CloseNotifier(RewardAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (null != adapter.rewardListener)
            adapter.rewardListener.onAdClose();
    }
}
