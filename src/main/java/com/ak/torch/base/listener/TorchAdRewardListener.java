/*
 * Lifecycle callbacks for a playing rewarded video: shown, clicked, finished, reward granted and
 * closed.
 */
package com.ak.torch.base.listener;

/**
 * 激励视频播放过程回调（主线程）
 */
public interface TorchAdRewardListener {
    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onReward();

    void onAdClose();
}
