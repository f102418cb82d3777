// 替身：广点通（腾讯 GDT）广告 SDK
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.a;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;
    private int maxVideoDuration;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setBrowserType(BrowserType type) {
        // 替身都用系统浏览器
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        // 替身下载前不确认
    }

    // 视频最长秒数
    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void loadData(final int count) {
        // Ads are generated locally from the position id, where the real SDK requests them from
        // its ad server.
        a.post(new Runnable() {
            @Override
            public void run() {
                AdError error = a.noAd(posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                List<NativeUnifiedADData> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(new NativeUnifiedADData(context, a.ad(posId, i, 0, 0), maxVideoDuration));
                }
                listener.onADLoaded(list);
            }
        }, 0);
    }
}
