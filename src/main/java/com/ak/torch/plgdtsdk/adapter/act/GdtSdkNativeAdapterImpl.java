/*
 * Extends SplashAdCore for one GDT native media ad, so that each show and click is recorded by
 * Torch's core and also passed on to the GDT ad data, with the core going first. Video presence,
 * action type and download state are read live from the GDT data and turned into Torch's codes.
 */
package com.ak.torch.plgdtsdk.adapter.act;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.ad.SplashAdCore;
import com.qq.e.ads.nativ.NativeMediaADData;

/**
 * 广点通 SDK 原生广告：展示与点击同时交给广点通 SDK，下载状态由请求适配器接收
 */
public final class GdtSdkNativeAdapterImpl extends SplashAdCore {
    public final NativeMediaADData adData;
    public boolean downloadStarted = false;
    public boolean downloadCompleted = false;

    public GdtSdkNativeAdapterImpl(AdMaterial material, AdRequestBuilder tk, NativeMediaADData adData, int renderType) {
        super(material, tk, renderType);
        this.adData = adData;
    }

    @Override
    public void onAdShowed(View view, boolean isSemiShow, int renderType) {
        // The core's own show handling runs first, then GDT is told the view was exposed;
        // onAdClick below keeps the same order.
        super.onAdShowed(view, isSemiShow, renderType);
        adData.onExposured(view);
    }

    @Override
    public void onAdClick(Activity activity, View clickView, int egr, ActionCallBack actionCallback, Point downPoint, Point upPoint) {
        super.onAdClick(activity, clickView, egr, actionCallback, downPoint, upPoint);
        adData.onClicked(clickView);
    }

    @Override
    public boolean hasVideo() {
        // Only GDT pattern type 2 counts as video.
        return adData.getAdPatternType() == 2;
    }

    @Override
    public int getActionType() {
        // App ads give action type 2, and all others give 1.
        return adData.isAPP() ? 2 : 1;
    }

    /**
     * 1 下载中，2 暂停，3 下载完成，4 下载失败，6 已安装，0 未下载
     */
    @Override
    public int getAPPStatus() {
        // Maps GDT's status to Torch's code, e.g. 4 gives 1 (downloading) and 32 gives 2 (paused).
        // Any value not listed gives 0, not downloaded.
        switch (adData.getAPPStatus()) {
            case 4:
                return 1;
            case 32:
                return 2;
            case 8:
                return 3;
            case 16:
                return 4;
            case 1:
                return 6;
            default:
                return 0;
        }
    }
}
