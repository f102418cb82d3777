/*
 * Exposes a RewardAdImpl and its loaded native ad through the RewardAdWrapper interface. Readiness
 * and showing go through the owner's isReadyImpl and landing launcher, and the reward listener is
 * stored on the owner. The key, the ecpm and the space ids are read from the native ad and its
 * adapter.
 */
package com.ak.torch.plgdtapi.loader;

import com.ak.torch.base.adapter.AdAdapter;
import com.ak.torch.base.adapter.RewardAdWrapper;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.ad.TorchNativeAd;

final class ApiRewardAdWrapper implements RewardAdWrapper {
    private RewardAdImpl owner;
    private TorchNativeAd nativeAd;

    ApiRewardAdWrapper(RewardAdImpl owner, TorchNativeAd nativeAd) {
        this.owner = owner;
        this.nativeAd = nativeAd;
    }

    @Override
    public final void show() {
        // show does nothing unless the owner is loaded, has a landing launcher and its shown flag
        // is still false.
        if (owner.isReadyImpl()) {
            owner.landingLauncher.launch();
        }
    }

    @Override
    public final boolean isReady() {
        return owner.isReadyImpl();
    }

    @Override
    public final String getKey() {
        return nativeAd.getKey();
    }

    @Override
    public final void setRewardAdListener(TorchAdRewardListener listener) {
        owner.rewardListener = listener;
    }

    @Override
    public final int getZjs() {
        // The zjs value is the ecpm taken from the adapter's tracking bean.
        return nativeAd.getINativeAdapter().getTkBean().getEcpm();
    }

    @Override
    public final AdAdapter getAdapter() {
        return nativeAd.getINativeAdapter();
    }

    @Override
    public final String getAdSourceSpaceId() {
        return nativeAd.getAdSourceSpaceId();
    }

    @Override
    public final String getTorchAdSpaceId() {
        return nativeAd.getTorchAdSpaceId();
    }

}
