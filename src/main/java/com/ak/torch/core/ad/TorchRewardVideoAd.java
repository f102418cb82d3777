/*
 * Declares what a loaded rewarded video ad offers the host: a readiness check, showing it, a
 * reward listener and its identifying space ids and key.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.listener.TorchAdRewardListener;

/**
 * 激励视频广告
 */
public interface TorchRewardVideoAd {
    boolean isReady();

    void show();

    String getKey();

    void setRewardAdListener(TorchAdRewardListener listener);

    String getAdSourceSpaceId();

    String getTorchAdSpaceId();
}
