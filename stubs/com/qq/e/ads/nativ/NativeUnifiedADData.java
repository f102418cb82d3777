// 替身：广点通（腾讯 GDT）广告 SDK
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.json.JSONObject;

import java.util.List;

public final class NativeUnifiedADData extends BaseADData
        implements View.OnClickListener, View.OnAttachStateChangeListener {
    private final int duration; // 视频秒数
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private boolean exposed;
    private boolean destroyed;
    private boolean paused;
    private int played = -1; // 已播秒数，-1 未开始

    NativeUnifiedADData(Context context, JSONObject ad, int maxVideoDuration) {
        super(context, ad);
        int d = ad.optInt("video_duration");
        duration = maxVideoDuration > 0 ? Math.min(d, maxVideoDuration) : d;
    }

    public int getPictureWidth() {
        return json.optInt("pic_width");
    }

    public int getPictureHeight() {
        return json.optInt("pic_height");
    }

    public boolean isAppAd() {
        return json.optBoolean("app");
    }

    public int getAppStatus() {
        return download[0];
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    // 加角标，点击视图设点击监听，容器上屏即曝光
    public void bindAdToView(Context ctx, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        TextView logo = new TextView(ctx);
        logo.setText("广告");
        container.addView(logo, logoParams);
        for (View v : clickViews) {
            v.setOnClickListener(this);
        }
        container.addOnAttachStateChangeListener(this);
        if (container.isAttachedToWindow()) {
            onViewAttachedToWindow(container);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (v instanceof NativeAdContainer && !exposed && !destroyed) {
            exposed = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onADExposed();
                }
            });
        }
    }

    // 视频区域离屏即暂停
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (v instanceof MediaView && handler.hasCallbacks(tick)) {
            handler.removeCallbacks(tick);
            paused = true;
            mediaListener.onVideoPause();
        }
    }

    @Override
    public void onClick(View v) {
        if (destroyed) {
            return;
        }
        eventListener.onADClicked();
        click(new Runnable() {
            @Override
            public void run() {
                eventListener.onADStatusChanged();
            }
        });
    }

    // 视频广告：就绪后按策略自动播放，策略 2 时点视频区域才播
    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
        if (getAdPatternType() != 2) {
            return;
        }
        final boolean auto = option == null || option.getAutoPlayPolicy() != 2;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaListener.onVideoClicked();
                play();
            }
        });
        view.addOnAttachStateChangeListener(this);
        // No video is played in the MediaView here; the stub only counts seconds on the main
        // thread to drive the media callbacks, where the real SDK plays the video in that view.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mediaListener.onVideoInit();
                mediaListener.onVideoLoading();
                mediaListener.onVideoReady();
                mediaListener.onVideoLoaded(duration * 1000);
                if (auto) {
                    play();
                }
            }
        });
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (++played < duration) {
                handler.postDelayed(this, 1000);
            } else {
                mediaListener.onVideoCompleted();
            }
        }
    };

    private void play() {
        if (played < 0 && !destroyed) {
            played = 0;
            mediaListener.onVideoStart();
            handler.postDelayed(tick, 1000);
        }
    }

    // 暂停过的视频继续播
    public void resume() {
        if (paused && !destroyed) {
            paused = false;
            mediaListener.onVideoResume();
            handler.postDelayed(tick, 1000);
        }
    }

    public void destroy() {
        if (!destroyed && handler.hasCallbacks(tick)) {
            mediaListener.onVideoStop();
        }
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
