// 替身：穿山甲（CSJ / Pangle）广告 SDK
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface CommonListener {
        void onError(int code, String message);
    }

    public interface FeedAdListener extends CommonListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    public interface SplashAdListener extends CommonListener {
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        load(slot, listener, 0);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener, 1);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, listener, 2);
    }

    // 代码位 "slow-N"：广告 N 毫秒后才到，超过 timeoutMs 时到时回调 onTimeout
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, final int timeoutMs) {
        // The stub takes the ad's arrival delay from the code id, whereas the real SDK waits on
        // its ad servers, so this timing exists only here.
        final int delay = slot.codeId != null && slot.codeId.startsWith("slow-") ? Integer.parseInt(slot.codeId.substring(5)) : 0;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (delay > timeoutMs) {
                    listener.onTimeout();
                } else {
                    load(slot, listener, 3);
                }
            }
        }, Math.min(delay, timeoutMs));
    }

    // 在主线程回调；未初始化、代码位为空或以 "empty" 开头时没有广告
    private void load(final AdSlot slot, final CommonListener listener, final int kind) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No request leaves the device in this stub: the result depends only on init state
                // and the code id. Feed and express loads always return max(1, adCount) ads, while
                // the real SDK returns what its servers send.
                if (TTAdSdk.appId == null || TextUtils.isEmpty(slot.codeId) || slot.codeId.startsWith("empty")) {
                    listener.onError(TTAdSdk.appId == null ? 40000 : 20001, TTAdSdk.appId == null ? "sdk not init" : "no ad");
                } else if (kind == 2) {
                    ((RewardVideoAdListener) listener).onRewardVideoAdLoad(new TTRewardVideoAd(context, slot));
                    ((RewardVideoAdListener) listener).onRewardVideoCached();
                } else if (kind == 3) {
                    ((SplashAdListener) listener).onSplashAdLoad(new TTSplashAd(context, slot));
                } else {
                    List ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                        ads.add(kind == 0 ? new TTFeedAd(context, slot, i) : new TTNativeExpressAd(context, slot, i));
                    }
                    if (kind == 0) {
                        ((FeedAdListener) listener).onFeedAdLoad(ads);
                    } else {
                        ((NativeExpressAdListener) listener).onNativeExpressAdLoad(ads);
                    }
                }
            }
        });
    }
}
