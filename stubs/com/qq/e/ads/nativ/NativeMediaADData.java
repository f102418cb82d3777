// 替身：广点通（腾讯 GDT）广告 SDK
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.a;

import org.json.JSONObject;

public final class NativeMediaADData extends BaseADData {
    private final JSONObject q; // 广告数据，接入方反射读取
    private final NativeMediaAD.NativeMediaADListener listener;
    private boolean exposed;

    NativeMediaADData(Context context, JSONObject ad, NativeMediaAD.NativeMediaADListener listener) {
        super(context, ad);
        this.q = ad;
        this.listener = listener;
    }

    public boolean isAPP() {
        return q.optBoolean("app");
    }

    public int getAPPStatus() {
        return download[0];
    }

    public boolean equalsAdData(NativeMediaADData other) {
        return other != null && q.optString("id").equals(other.q.optString("id"));
    }

    public void preLoadVideo() {
        // Only posts onADVideoLoaded; unlike the real SDK, no video is fetched.
        a.post(new Event(0), 0);
    }

    // 接入方在广告上屏时调用
    public void onExposured(View view) {
        if (!exposed) {
            exposed = true;
            a.post(new Event(1), 0);
        }
    }

    // 接入方在广告被点击时调用
    public void onClicked(View view) {
        a.post(new Event(2), 0);
        click(new Event(3));
    }

    private final class Event implements Runnable {
        private final int type;

        Event(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            NativeMediaADData d = NativeMediaADData.this;
            switch (type) {
                case 0:
                    listener.onADVideoLoaded(d);
                    break;
                case 1:
                    listener.onADExposure(d);
                    break;
                case 2:
                    listener.onADClicked(d);
                    break;
                default:
                    listener.onADStatusChanged(d);
            }
        }
    }
}
