/*
 * Drives a rewarded video ad built from an API native ad. request loads through NativeAdLoader
 * with RewardAdLoadListener, which sets landingLauncher, binds an ApiRewardAdWrapper and starts
 * video caching. The cache callbacks then call onLoaded or notifyError. Show, click, close, reward
 * and video callbacks from the reward view are forwarded to the launcher's native ad and to the
 * base class's notify methods, and clicks first pass through an ActionConfirm dialog.
 */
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
    /**
     * Set only by RewardAdLoadListener on success, and the view callbacks below dereference it, so
     * they depend on a successful load first.
     */
    RewardLandingLauncher landingLauncher;

    public RewardAdImpl(AdConfig adConfig, Activity activity, AdRequestListener<RewardVideoAdWrapper> listener) {
        super(adConfig, activity, listener);
        // The passed config's ad type is set to 3 in the constructor, before request can build a
        // loader from it.
        adConfig.setAdType(3);
    }

    @Override
    public final void request() {
        new NativeAdLoader(adConfig, new RewardAdLoadListener(this)).request();
    }

    @Override
    public final boolean isReadyImpl() {
        // Ready means loaded, a landing launcher present and not yet shown. Each failed condition
        // logs its own reason and returns false.
        if (loaded) {
            if (landingLauncher != null) {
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
        landingLauncher.nativeAd.onAdShowed(extView);
        onShown();
    }

    @Override
    public final void onAdClick(Activity activity, View clickView, Point downPoint, Point upPoint) {
        // The click is reported only once the user confirms: RewardClickListener.onConfirm
        // forwards it to the native ad and calls onClick. The dialog is given the native ad's
        // action type, app status and title.
        new ActionConfirm().show(new WeakReference<>(activity),landingLauncher.nativeAd.getActionType(),
                landingLauncher.nativeAd.getAPPStatus(), landingLauncher.nativeAd.getTitle(), new RewardClickListener(this, activity, clickView, downPoint, upPoint));
    }

    @Override
    public final void onAdClose() {
        landingLauncher.nativeAd.onAdClosed();
        onClosed();
    }

    @Override
    public final void onRewardVerify() {
        notifyReward();
    }

    @Override
    public final void onVideoStateChanged(View videoView, int what, int timeMs) {
        landingLauncher.nativeAd.onVideoChanged(videoView, what, timeMs);
        // Every event is first forwarded to the native ad, and events 84 and 85 both count as
        // video completion.
        switch (what) {
            case 84:
            case 85:
                notifyVideoCompleted();
                break;
        }
    }

    @Override
    public final void onVideoProgress(int secondsRemaining) {
        landingLauncher.nativeAd.updateVideoProgress(secondsRemaining);
    }
}
