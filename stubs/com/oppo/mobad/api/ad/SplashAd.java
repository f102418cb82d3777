// 替身：OPPO 移动广告 SDK（com.oppo.mobad）
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oppo.mobad.api.MobAdManager;

public final class SplashAd {
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onAdShow();
        void onAdFailed(int code, String msg);
        void onAdClick();
        void onAdDismissed();
    }

    // 在主线程拉取并展示：未初始化、广告位为空或以 "empty" 开头时失败；
    // 展示 5 秒后关闭，点击画面为广告点击，点击 "oppo_splash_skip" 跳过
    public SplashAd(final Activity activity, final String posId, final Listener listener) {
        // Unlike the real SDK, which fetches the creative from its ad server, this stub draws a
        // local white page and decides success only from the init flag and the position id.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!MobAdManager.getInstance().isInited() || TextUtils.isEmpty(posId) || posId.startsWith("empty")) {
                    listener.onAdFailed(MobAdManager.getInstance().isInited() ? 10001 : 10000, "no ad");
                    return;
                }
                final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                final FrameLayout page = new FrameLayout(activity);
                page.setBackgroundColor(Color.WHITE);
                TextView title = new TextView(activity);
                title.setText("OPPO 广告 " + posId);
                page.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
                TextView skip = new TextView(activity);
                skip.setText("跳过");
                skip.setContentDescription("oppo_splash_skip");
                page.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                final Runnable dismiss = new Runnable() {
                    @Override
                    public void run() {
                        main.removeCallbacks(this);
                        content.removeView(page);
                        listener.onAdDismissed();
                    }
                };
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss.run();
                    }
                });
                content.addView(page, -1, -1);
                listener.onAdShow();
                main.postDelayed(dismiss, 5000);
            }
        });
    }
}
