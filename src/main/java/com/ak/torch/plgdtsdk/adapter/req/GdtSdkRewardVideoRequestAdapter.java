/*
 * Loads a rewarded video ad from the SDK and exposes it through the RewardAdAdapter base as a
 * RewardAdWrapper. request() needs a live Activity but gives the SDK its application context.
 * onADLoad binds the wrapper and calls notifyCached, and onVideoCached separately calls onLoaded.
 * Each other SDK callback is passed to one base class notification for show, exposure, reward,
 * click, completion, close or error. Readiness, checked both by isReady and before showing,
 * requires that the ad has not been shown and is not within one second of expiry.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;
import android.os.SystemClock;

import com.ak.base.log.Logger;
import com.ak.torch.base.adapter.AdAdapter;
import com.ak.torch.base.adapter.RewardAdWrapper;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.loader.view.reward.RewardAdAdapter;
import com.ak.torch.core.loader.view.reward.RewardVideoAdWrapper;
import com.ak.torch.core.request.AdRequestListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通激励视频
 */
public class GdtSdkRewardVideoRequestAdapter extends RewardAdAdapter implements RewardVideoADListener {

    RewardVideoAD rewardVideoAd;
    AdConfig adParams;

    public GdtSdkRewardVideoRequestAdapter(AdConfig adParams, Activity activity,
                                           AdRequestListener<RewardVideoAdWrapper> listener) {
        super(adParams, activity, listener);
        this.adParams = adParams;
    }

    @Override
    public boolean buildDefNativeAdapter() {
        return true;
    }

    @Override
    public void request() {
        // When the Activity is already gone, nothing is loaded and no error is sent to the
        // listener; the request only logs.
        if (activityRef.get() != null) {
            rewardVideoAd = new RewardVideoAD(activityRef.get().getApplicationContext(),
                    adParams.getAdMaterial().getAppId(),
                    adParams.getAdMaterial().getPosId(), this);
            rewardVideoAd.loadAD();
        } else {
            Logger.debug("request Activity 被销毁");
        }

    }

    @Override
    public void onADLoad() {
        // The wrapper reads rewardVideoAd and adParams on every call, so it reflects the ad's
        // current state rather than values taken at load time.
        bindAd(new RewardAdWrapper() {

            @Override
            public void show() {
                // show() checks readiness again, so a call on a shown or expired ad does nothing.
                if (isReadyImpl()) {
                    rewardVideoAd.showAD();
                }
            }

            @Override
            public boolean isReady() {
                return isReadyImpl();
            }

            @Override
            public String getKey() {
                // The key is the request id held by the base class.
                return requestId;
            }

            @Override
            public void setRewardAdListener(TorchAdRewardListener torchAdRewardListener) {
                rewardListener = torchAdRewardListener;
            }

            @Override
            public int getZjs() {
                // getZjs returns the SDK's eCPM for this ad.
                return rewardVideoAd.getECPM();
            }

            @Override
            public AdAdapter getAdapter() {
                return nativeAdapter;
            }

            @Override
            public String getAdSourceSpaceId() {
                return adParams.getAdMaterial().spaceId;
            }

            @Override
            public String getTorchAdSpaceId() {
                return adParams.getAdSpaceId();
            }
        });
        notifyCached();
    }

    @Override
    public void onError(AdError error) {
        notifyError(error.getErrorCode(), error.getErrorMsg());
    }

    /**
     * An ad is ready only if it exists, has not been shown, and elapsedRealtime is more than 1000
     * ms before getExpireTimestamp. With an expiry of 60000, a time of 58999 is ready and 59000 is
     * not.
     */
    @Override
    public boolean isReadyImpl() {
        if (rewardVideoAd != null) {
            Logger.debug("gdt sdk RewardVideo Expiretime:" + rewardVideoAd.getExpireTimestamp() + "   elapsedRealtime:" + SystemClock.elapsedRealtime());
            if (!rewardVideoAd.hasShown()) {
                Logger.debug("gdt sdk RewardVideo Expiretime:" + rewardVideoAd.getExpireTimestamp() + "   elapsedRealtime:" + SystemClock.elapsedRealtime());
                // 距过期时间不足 1 秒视为已过期
                if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - 1000)) {
                    return true;
                }
                Logger.debug("gdt sdk RewardVideo Expire");
            } else {
                Logger.debug("gdt sdk RewardVideo has shown");
            }

        } else {
            Logger.debug("gdt sdk RewardVideo is null");
        }
        return false;
    }

    @Override
    public void onVideoCached() {
        // onLoaded is tied to video caching, separately from the notifyCached call in onADLoad.
        onLoaded();
    }


    @Override
    public void onADShow() {
        onShown();
    }

    @Override
    public void onADExpose() {
        onVideoPlay();
    }

    @Override
    public void onReward() {
        notifyReward();
    }

    @Override
    public void onADClick() {
        onClick();
    }

    @Override
    public void onVideoComplete() {
        notifyVideoCompleted();
    }

    @Override
    public void onADClose() {
        onClosed();
    }
}
