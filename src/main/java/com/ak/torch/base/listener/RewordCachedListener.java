/*
 * Single callback saying a rewarded video ad's material is cached, passing the ad untyped.
 */
package com.ak.torch.base.listener;

/**
 * 激励视频素材缓存完成回调
 */
public interface RewordCachedListener {
    void onAdCached(Object adObject);
}
