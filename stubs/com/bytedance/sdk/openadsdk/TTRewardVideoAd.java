// 替身：穿山甲（CSJ / Pangle）广告 SDK
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class TTRewardVideoAd extends TTNativeAd {
    private RewardAdInteractionListener listener;
    private boolean completed;

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
        void onSkippedVideo();
    }

    TTRewardVideoAd(Context context, AdSlot slot) {
        super(context, slot, 0);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    // 盖在 activity 上播放 VIDEO_MS 后发奖励；"tt_reward_bar" 为广告条（点击），"tt_reward_close" 播完前跳过、播完后关闭
    public void showRewardVideoAd(Activity activity) {
        // Unlike Pangle, which plays the reward video in its own full-screen activity, this stub
        // covers the caller's content view with a black page and grants the reward after a fixed
        // delay without playing any video.
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final FrameLayout page = new FrameLayout(activity);
        page.setBackgroundColor(Color.BLACK);
        page.setClickable(true);
        final TextView close = label(page, "跳过", "tt_reward_close", Gravity.TOP | Gravity.END);
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                completed = true;
                close.setText("关闭");
                listener.onVideoComplete();
                listener.onRewardVerify(true, slot.rewardAmount, "奖励");
            }
        };
        label(page, getTitle(), "tt_reward_bar", Gravity.BOTTOM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdVideoBarClick();
                clicked();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.removeCallbacks(complete);
                if (!completed) {
                    listener.onSkippedVideo();
                }
                content.removeView(page);
                listener.onAdClose();
            }
        });
        content.addView(page, -1, -1);
        whenShown(page, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                main.postDelayed(complete, VIDEO_MS);
            }
        });
    }
}
