/*
 * Wraps a SplashAdCore adapter for a native splash ad that the host draws itself, passing content,
 * app info and key straight through and forwarding show and click reports to the adapter.
 */
package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import org.json.JSONObject;

/**
 * 原生开屏广告
 */
public final class TorchNativeSplashAd {
    private final SplashAdCore adapter;

    public TorchNativeSplashAd(SplashAdCore adapter) {
        this.adapter = adapter;
    }

    public SplashAdCore getINativeAdapter() {
        return adapter;
    }

    public JSONObject getContent() {
        return adapter.getContent();
    }

    public JSONObject getAPPInfo() {
        return adapter.getAPPInfo();
    }

    public String getKey() {
        return adapter.getKey();
    }

    public void onAdShowed(View view) {
        // Unlike the plain native wrapper, the last argument here is 1; RenderSplashAdLoaderImpl
        // calls this right after adding its splash view.
        adapter.onAdShowed(view, false, 1);
    }

    public void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
        adapter.onAdClick(activity, view, 0, null, downPoint, upPoint);
    }
}
