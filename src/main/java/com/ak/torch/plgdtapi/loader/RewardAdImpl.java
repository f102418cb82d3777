package com.ak.torch.plgdtapi.loader;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.base.log.Logger;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.confirm.ActionConfirm;
import com.ak.torch.core.loader.view.reward.RewardAdAdapter;
import com.ak.torch.core.loader.view.reward.RewardLandingLauncher;
import com.ak.torch.core.loader.view.reward.RewardVideoAdWrapper;
import com.ak.torch.core.loader.view.reward.RewardVideoCache;
import com.ak.torch.core.loader.view.reward.RewardViewListener;
import com.ak.torch.core.request.AdRequestListener;

import java.lang.ref.WeakReference;

public final class RewardAdImpl extends RewardAdAdapter implements RewardViewListener, RewardVideoCache.CacheListener {
    RewardLandingLauncher cachedAd;

    public RewardAdImpl(AdConfig adSpace, Activity activity, AdRequestListener<RewardVideoAdWrapper> listener) {
        super(adSpace, activity, listener);
        adConfig.setAdType(3);
    }

    @Override
    public final void request() {
        new NativeAdLoader(adConfig, new RewardAdLoadListener(this)).request();
    }

    @Override
    public final boolean isReadyImpl() {
        if (loaded) {
            if (cachedAd != null) {
                if (!shown) return true;
                else Logger.debug("gdt api rewardAd is shown");
            } else Logger.debug("gdt api rewardAd is null");
        } else Logger.debug("gdt api isCached: false");
        return false;
    }

    @Override
    public final boolean buildDefNativeAdapter() {
        return false;
    }

    @Override
    public final void onCacheSuccess() {
        onLoaded();
    }

    @Override
    public final void onCacheError(int errCode, String msg) {
        notifyError(errCode, msg);
    }

    @Override
    public final void onAdShow(View extView) {
        cachedAd.nativeAd.onAdShowed(extView);
        onShown();
    }

    @Override
    public final void onAdClick(Activity activity, View clickView, Point downPoint, Point upPoint) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        new ActionConfirm().show(activityRef,cachedAd.nativeAd.getActionType(),
                cachedAd.nativeAd.getAPPStatus(), cachedAd.nativeAd.getTitle(), new RewardClickListener(this, activity, clickView, downPoint, upPoint));
    }

    @Override
    public final void onAdClose() {
        cachedAd.nativeAd.onAdClosed();
        onClosed();
    }

    @Override
    public final void onRewardVerify() {
        notifyReward();
    }

    @Override
    public final void onVideoStateChanged(View videoView, int what, int timeMs) {
        cachedAd.nativeAd.onVideoChanged(videoView, what, timeMs);
        switch (what) {
            case 84:
            case 85:
                notifyVideoCompleted();
                break;
        }
    }

    @Override
    public final void onVideoProgress(int secondsRemaining) {
        cachedAd.nativeAd.updateVideoProgress(secondsRemaining);
    }
}
