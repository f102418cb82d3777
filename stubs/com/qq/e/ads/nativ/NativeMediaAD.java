// 替身：广点通（腾讯 GDT）广告 SDK
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.comm.a;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class NativeMediaAD {
    private final Context context;
    private final String posId;
    private final NativeMediaADListener listener;

    public NativeMediaAD(Context context, String appId, String posId, NativeMediaADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setBrowserType(BrowserType type) {
        // 替身都用系统浏览器
    }

    public void loadAD(final int count) {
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
                List<NativeMediaADData> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(new NativeMediaADData(context, a.ad(posId, i, 0, 0), listener));
                }
                listener.onADLoaded(list);
            }
        }, 0);
    }

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> list);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeMediaADData data);

        void onADError(NativeMediaADData data, AdError error);

        void onADVideoLoaded(NativeMediaADData data);

        void onADExposure(NativeMediaADData data);

        void onADClicked(NativeMediaADData data);
    }
}
