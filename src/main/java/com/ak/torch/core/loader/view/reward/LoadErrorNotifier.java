/*
 * Runnable that reports a failed video cache to the ad's loader listener, using the ad's error
 * code as read at run time and the stored message.
 */
package com.ak.torch.core.loader.view.reward;

final class LoadErrorNotifier implements Runnable {

    private RewardAdAdapter adapter;
    private String msg;

    LoadErrorNotifier(RewardAdAdapter adapter, String msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    @Override
    public final void run() {
        adapter.rewardAd.getLoaderListener().onVideoCacheFailed(adapter.rewardAd.errorCode, msg);
    }
}
