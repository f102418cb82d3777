/*
 * Callbacks for the reward landing page: show, click with the down and up touch points, close,
 * reward verification, video state changes and remaining seconds of playback.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

/**
 * 激励视频落地页（TorchActivity）的展示、点击、关闭、视频与奖励回调
 */
public interface RewardViewListener {
    void onAdShow(View extView);

    void onAdClick(Activity activity, View clickView, Point downPoint, Point upPoint);

    void onAdClose();

    void onRewardVerify();

    void onVideoStateChanged(View videoView, int what, int timeMs);

    void onVideoProgress(int secondsRemaining);
}
