/*
 * Wrapper handed to callers as a TorchRewardVideoAd. It forwards readiness, show, key, listener
 * and space id calls to the wrapped RewardAdWrapper. It also carries the handshake between
 * RewardAdAdapter and RewardLoadCallback: cache state, loader listener and error message. Both
 * sides read and write these while holding this object's monitor, so whichever runs second sees
 * the other's result.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.torch.base.adapter.RewardAdWrapper;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;

/**
 * 激励视频中间层
 */
public final class RewardVideoAdWrapper implements TorchRewardVideoAd {

    /**
     * Set by RewardLoadCallback when the adapter has not reported yet; once it is non-null the
     * adapter notifies through it instead of recording a state.
     */
    private TorchAdRewordLoaderListener<TorchRewardVideoAd> loaderListener;
    /**
     * Stays 0 until the adapter reports without a listener attached: 1 after onLoaded, 2 after a
     * cache-mode error.
     */
    private int cacheState = 0;
    /**
     * Meaningful only with state 2, where it holds the error message for the deferred
     * notification.
     */
    private String cacheErrorMsg = "";
    /**
     * Written by RewardAdAdapter.notifyError in cache mode.
     */
    int errorCode; // 缓存失败的错误码
    public RewardAdWrapper ad;

    public RewardVideoAdWrapper(RewardAdWrapper ad) {
        this.ad = ad;
    }

    @Override
    public final boolean isReady() {
        return ad.isReady();
    }

    @Override
    public final void show() {
        ad.show();
    }

    @Override
    public final String getKey() {
        return ad.getKey();
    }

    @Override
    public final void setRewardAdListener(TorchAdRewardListener listener) {
        ad.setRewardAdListener(listener);
    }

    @Override
    public final String getAdSourceSpaceId() {
        return ad.getAdSourceSpaceId();
    }

    @Override
    public final String getTorchAdSpaceId() {
        return ad.getTorchAdSpaceId();
    }

    /**
     * The accessors do not lock; the callers shown hold synchronized on this wrapper around them.
     */
    public final int getCacheState() {
        return cacheState;
    }

    public final void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    public final TorchAdRewordLoaderListener<TorchRewardVideoAd> getLoaderListener() {
        return loaderListener;
    }

    public final void setLoaderListener(TorchAdRewordLoaderListener<TorchRewardVideoAd> loaderListener) {
        this.loaderListener = loaderListener;
    }

    public final String getCacheErrorMsg() {
        return cacheErrorMsg;
    }

    public final void setCacheErrorMsg(String cacheErrorMsg) {
        this.cacheErrorMsg = cacheErrorMsg;
    }
}
