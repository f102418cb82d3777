/*
 * Gives callers one contract for checking, displaying and getting callbacks from a rewarded video
 * ad, whatever adapter is behind it.
 */
package com.ak.torch.base.adapter;

import com.ak.torch.base.listener.TorchAdRewardListener;

/**
 * 激励视频广告的统一包装
 */
public interface RewardAdWrapper {
    boolean isReady();

    void show();

    String getKey();

    void setRewardAdListener(TorchAdRewardListener listener);

    String getAdSourceSpaceId();

    String getTorchAdSpaceId();

    int getZjs();

    AdAdapter getAdapter();
}
