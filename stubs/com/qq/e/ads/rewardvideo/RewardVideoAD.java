// 替身：广点通（腾讯 GDT）广告 SDK
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.a;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

// 加载后 30 分钟内可展示；展示 15 秒视频后发奖励、播完并关闭
public final class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private JSONObject ad;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        a.post(new Runnable() {
            @Override
            public void run() {
                AdError error = a.noAd(posId);
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                ad = a.ad(posId, 0, 0, 0);
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
                listener.onADLoad();
                listener.onVideoCached();
            }
        }, 0);
    }

    public void showAD() {
        final boolean ready = ad != null && !shown && SystemClock.elapsedRealtime() < expireTimestamp;
        shown |= ready;
        a.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onError(new AdError(4014, "not loaded, shown or expired"));
                    return;
                }
                // No video screen opens in this stub and only the callbacks fire, whereas the real
                // SDK shows the video full screen.
                listener.onADShow();
                listener.onADExpose();
                a.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReward();
                        listener.onVideoComplete();
                        listener.onADClose();
                    }
                }, 15000L);
            }
        }, 0);
    }

    public int getECPM() {
        return ad == null ? -1 : ad.optInt("ecpm");
    }

    // 按 SystemClock.elapsedRealtime() 计
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public boolean hasShown() {
        return shown;
    }
}
