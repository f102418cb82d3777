// 替身：广点通（腾讯 GDT）广告 SDK
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

// 铺满容器展示 5 秒，每秒 tick；点开屏为点击，点“跳过”或到时关闭
public final class SplashAD implements View.OnClickListener {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private Loader a; // 接入方反射读 a.f.E
    private ViewGroup container;
    private FrameLayout view;
    private TextView skip;

    /**
     * This stub ignores appId and fetchDelay, whereas the GDT SDK uses fetchDelay as the longest
     * time to wait for an ad before giving up.
     */
    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        com.qq.e.comm.a.post(new Runnable() {
            @Override
            public void run() {
                AdError error = com.qq.e.comm.a.noAd(posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                a = new Loader();
                a.f.E = com.qq.e.comm.a.ad(posId, 0, container.getWidth(), container.getHeight());
                show(container);
            }
        }, 0);
    }

    private void show(ViewGroup parent) {
        container = parent;
        view = new FrameLayout(activity);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(this);
        TextView title = new TextView(activity);
        title.setText(a.f.E.optString("title"));
        view.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        skip = new TextView(activity);
        skip.setOnClickListener(this);
        view.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        parent.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onADPresent();
        listener.onADExposure();
        for (int i = 5; i >= 0; i--) {
            final int left = i;
            com.qq.e.comm.a.post(new Runnable() {
                @Override
                public void run() {
                    if (left == 0) {
                        dismiss();
                    } else if (view.getParent() != null) {
                        skip.setText("跳过 " + left);
                        listener.onADTick(left * 1000L);
                    }
                }
            }, (5 - i) * 1000L);
        }
    }

    private void dismiss() {
        if (view.getParent() != null) {
            container.removeView(view);
            listener.onADDismissed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == skip) {
            dismiss();
        } else {
            listener.onADClicked();
            com.qq.e.comm.a.open(activity, a.f.E.optString("landing"));
        }
    }

    static final class Loader {
        final Ad f = new Ad();
    }

    static class AdBase {
        JSONObject E;
    }

    static final class Ad extends AdBase {
    }
}
