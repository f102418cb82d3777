/*
 * Runnable that fires onAdShow on the adapter's reward listener when run, and skips it if no
 * listener is set.
 */
package com.ak.torch.core.loader.view.reward;

final class ShowNotifier implements Runnable {

    private RewardAdAdapter adapter;

    ShowNotifier(RewardAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (null != adapter.rewardListener)
            adapter.rewardListener.onAdShow();
    }
}
