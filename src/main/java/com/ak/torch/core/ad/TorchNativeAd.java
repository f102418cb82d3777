/*
 * Wraps a SplashAdCore adapter as a native ad whose views the host app renders itself. Each
 * content and metadata getter returns the adapter's value unchanged. The show, click, close and
 * video event methods forward to the adapter with fixed extra arguments. The host must report
 * those events itself, because nothing here observes its views.
 */
package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import org.json.JSONObject;

/**
 * 原生广告：媒体自行渲染，展示、点击、视频事件交给 SDK
 */
public final class TorchNativeAd {
    /**
     * Supplied once at construction and never replaced, so every call on this wrapper reaches the
     * same adapter.
     */
    private final SplashAdCore adapter;
    private Object original;

    public TorchNativeAd(SplashAdCore adapter) {
        this.adapter = adapter;
    }

    public SplashAdCore getINativeAdapter() {
        return adapter;
    }

    /**
     * 广告内容：title、desc、contentimg、imgs、icon、btntext、video ...
     */
    public JSONObject getContent() {
        return adapter.getContent();
    }

    public String getKey() {
        return adapter.getKey();
    }

    public String getTitle() {
        return adapter.getTitle();
    }

    public boolean hasVideo() {
        return adapter.hasVideo();
    }

    public int getActionType() {
        return adapter.getActionType();
    }

    public int getAPPStatus() {
        return adapter.getAPPStatus();
    }

    public String getAdSourceSpaceId() {
        return adapter.getAdSourceSpaceId();
    }

    public String getTorchAdSpaceId() {
        return adapter.getTorchAdSpaceId();
    }

    public void onAdShowed(View view) {
        // Forwards with false and 0 as the adapter's two extra arguments; the splash wrapper
        // passes 1 in the last slot instead.
        adapter.onAdShowed(view, false, 0);
    }

    public void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
        // The third and fourth adapter arguments are fixed to 0 and null; the touch-down and
        // touch-up points pass through as given, including null.
        adapter.onAdClick(activity, view, 0, null, downPoint, upPoint);
    }

    public void onAdClosed() {
        adapter.onAdClosed(0);
    }

    public void onVideoChanged(View videoView, int what, int timeMs) {
        adapter.onVideoChanged(videoView, what, timeMs, 0);
    }

    public void updateVideoProgress(int secondsRemaining) {
        adapter.updateVideoProgress(secondsRemaining);
    }

    /**
     * 渠道 SDK 的原始广告对象
     */
    public void setOriginal(Object original) {
        this.original = original;
    }
}
