/*
 * Loads one reward video from the openadsdk SDK for a configured position and wraps it for the
 * torch reward pipeline. request() initialises the SDK in one TaskFlow step, and a second step
 * checks that init worked and the activity is alive before loading with an orientation read from
 * the activity. This object is both the load listener and the interaction listener, and it
 * forwards each SDK callback to the inherited notify and on methods. show() on the bound wrapper
 * plays the ad only while isReadyImpl() holds.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import android.content.res.Configuration;

import com.ak.base.log.Logger;
import com.ak.task.flow.TaskFlow;
import com.ak.task.flow.TaskStep;
import com.ak.torch.base.adapter.AdAdapter;
import com.ak.torch.base.adapter.RewardAdWrapper;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.loader.view.reward.RewardAdAdapter;
import com.ak.torch.core.loader.view.reward.RewardVideoAdWrapper;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plcsjsdk.adapter.act.CSJDownloadListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.concurrent.Callable;

public class CSJRewardVideoRequestAdapter extends RewardAdAdapter implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    /**
     * Created from the live activity in the second task step; loadRewardVideo relies on it being
     * set first.
     */
    TTAdNative adNative;
    /**
     * Set by onRewardVideoAdLoad; the bound wrapper and isReadyImpl read it, so show does nothing
     * before then.
     */
    TTRewardVideoAd rewardVideoAd;

    public CSJRewardVideoRequestAdapter(AdConfig adConfig, Activity activity, AdRequestListener<RewardVideoAdWrapper> listener) {
        super(adConfig, activity, listener);
    }

    @Override
    public void request() {
        Logger.debug("CSJRewardVideoRequestAdapter need request");
        TaskFlow.start(new Callable<Void>() {
            @Override
            public Void call() {
                // Init runs as its own step so the next step can re-read the flag; if initSDK
                // leaves it false, the request ends in onError instead of loading.
                if (!CSJConfig.isCSJInit) {
                    CSJConfig.initSDK(adConfig.getAdMaterial().getAppId());
                }
                return null;
            }
        }).next(new TaskStep<Void, Object>() {
            @Override
            public Object then(final TaskFlow<Void> task) {
                if (CSJConfig.isCSJInit) {
                    Logger.debug("CSJRewardVideoRequestAdapter request");
                    if (activityRef != null && activityRef.get() != null) {
                        adNative = TTAdSdk.getAdManager().createAdNative(activityRef.get());
                        // Landscape passes 1 and portrait passes 2 as the slot orientation.
                        if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            loadRewardVideo(1);
                        } else if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            loadRewardVideo(2);
                        }
                    } else {
                        onError(11090000, "Activity 被销毁");
                    }
                } else {
                    onError(11090000, "CSJ init failed");
                }
                return null;
            }
        });
    }

    private void loadRewardVideo(int orientation) {
        // The slot takes the configured position id, a 1080x1920 accepted image size, reward
        // amount 3 and an empty user id; results come back to this object's RewardVideoAdListener
        // methods.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.getAdMaterial().getPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardAmount(3)
                .setUserID("")
                .setOrientation(orientation)
                .build();
        adNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        // Both SDK load failures and the init and activity failures above end here.
        notifyError(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        rewardVideoAd = ttRewardVideoAd;
        // Registering this object routes show, click, close, completion and reward events to the
        // handlers below.
        rewardVideoAd.setRewardAdInteractionListener(this);
        // A download listener is attached only when getTkBean() returns one.
        if (getTkBean() != null) {
            CSJDownloadListener listener = new CSJDownloadListener(getTkBean());
            rewardVideoAd.setDownloadListener(listener);
        }
        // The wrapper is the handle given to callers and shares this adapter's fields, so its key
        // is requestId and a listener set through it replaces rewardListener here.
        bindAd(new RewardAdWrapper() {
            @Override
            public void show() {
                if (isReadyImpl()) {
                    rewardVideoAd.showRewardVideoAd(activityRef.get());
                }
            }

            @Override
            public boolean isReady() {
                return isReadyImpl();
            }

            @Override
            public String getKey() {
                return requestId;
            }

            @Override
            public void setRewardAdListener(TorchAdRewardListener listener) {
                rewardListener = listener;
            }

            @Override
            public AdAdapter getAdapter() {
                return nativeAdapter;
            }

            @Override
            public String getAdSourceSpaceId() {
                return adConfig.getAdMaterial().spaceId;
            }

            @Override
            public String getTorchAdSpaceId() {
                return adConfig.getAdSpaceId();
            }

            @Override
            public int getZjs() {
                return -1;
            }
        });
        // notifyCached fires as soon as the ad object arrives, while onLoaded waits for the SDK's
        // separate cached callback below.
        notifyCached();
    }

    @Override
    public void onRewardVideoCached() {
        onLoaded();
    }

    @Override
    public void onAdShow() {
        // One SDK show event reports both an impression and a video start.
        onShown();
        onVideoPlay();
    }

    @Override
    public void onAdVideoBarClick() {
        onClick();
    }

    @Override
    public void onAdClose() {
        onClosed();
    }

    @Override
    public void onVideoError() {
        Logger.debug("csj reward video onVideoError");
    }

    @Override
    public void onVideoComplete() {
        Logger.debug("csj reward video onVideoComplete");
        notifyVideoCompleted();
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // A reward is forwarded only when the SDK verified it; the amount and name are not passed
        // on.
        if (rewardVerify) {
            notifyReward();
        }
        Logger.debug("csj onRewardVerify:" + rewardVerify);
    }

    @Override
    public void onSkippedVideo() {
        Logger.debug("csj reward video onSkippedVideo");
    }

    @Override
    public boolean isReadyImpl() {
        // Ready means loaded, ad present, activity still alive and not yet shown; each failed
        // check logs which one it was, so the wrapper cannot show the same ad twice.
        if (loaded) {
            if (rewardVideoAd != null) {
                if (activityRef.get() != null) {
                    if (!shown) {
                        return true;
                    }
                    Logger.debug("csj sdk rewardAd is shown");
                } else {
                    Logger.debug("csj sdk Activity is null");
                }
            } else {
                Logger.debug("csj sdk rewardAd is null");
            }
        } else {
            Logger.debug("csj sdk isCached: false");
        }
        return false;
    }

    @Override
    protected boolean buildDefNativeAdapter() {
        return true;
    }
}
