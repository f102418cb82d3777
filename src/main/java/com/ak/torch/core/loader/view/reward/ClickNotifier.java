/*
 * Forwards a rewarded ad click to the adapter's reward listener when run, if one is set.
 */
package com.ak.torch.core.loader.view.reward;

final class ClickNotifier implements Runnable {

    private RewardAdAdapter adapter;

    ClickNotifier(RewardAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (null != adapter.rewardListener)
            adapter.rewardListener.onAdClick();
    }
}
