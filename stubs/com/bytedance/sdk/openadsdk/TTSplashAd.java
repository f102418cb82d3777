// 替身：穿山甲（CSJ / Pangle）广告 SDK
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class TTSplashAd extends TTNativeAd {
    private final FrameLayout view;
    private AdInteractionListener listener;
    private int left = 5;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    // 展示后每秒倒计时，5 秒后结束；点击视图为广告点击，点击 "tt_splash_skip" 为跳过
    TTSplashAd(Context context, AdSlot slot) {
        super(context, slot, 0);
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.WHITE);
        // The splash view shows only the title text on white, while the real SDK draws the ad's
        // creative.
        label(view, getTitle(), null, Gravity.CENTER);
        final TextView skip = label(view, "跳过 " + left, "tt_splash_skip", Gravity.TOP | Gravity.END);
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                skip.setText("跳过 " + --left);
                if (left > 0) {
                    main.postDelayed(this, 1000);
                } else {
                    listener.onAdTimeOver();
                }
            }
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, getInteractionType());
                clicked();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.removeCallbacks(tick);
                listener.onAdSkip();
            }
        });
        whenShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, getInteractionType());
                main.postDelayed(tick, 1000);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
