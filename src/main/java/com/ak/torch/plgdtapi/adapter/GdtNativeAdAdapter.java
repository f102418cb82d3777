/*
 * Native ad adapter for API-delivered ads that adds tracking on top of BaseNativeAdAdapter. For
 * ads without video, a show event is reported when the view is shown before it is marked exposed;
 * video ads report it on their first event 81 instead. Clicks are throttled to one per two
 * seconds, then tracked and passed to ConversionLinkHandler, which calls back into doClickAction
 * through ConversionClickListener. Video events update a position, a duration and a status, and
 * these are sent with each progress report.
 */
package com.ak.torch.plgdtapi.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.log.Logger;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.bean.TrackingLinks;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.adapter.BaseNativeAdAdapter;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.report.track.ConversionLinkHandler;
import com.ak.torch.report.track.TrackReporter;

import java.util.List;

public final class GdtNativeAdAdapter extends BaseNativeAdAdapter {
    /**
     * Package-visible so that ConversionClickListener can rewrite the ad's JSON and path after
     * conversion.
     */
    ApiAdBean adData;
    private long lastClickTime = 0L;
    private TrackingLinks trackingLinks;
    /**
     * Set to false on the first event 81, so the video-driven show report fires at most once per
     * adapter.
     */
    private boolean firstVideoPending = true;
    /**
     * videoStatus starts at 1, becomes 2 on event 83 and 3 when event 81 repeats. Position and
     * seconds are stored as the progress divided by 1000.
     */
    private int videoPosition = 0, videoSeconds = 0, videoStatus = 1;

    public GdtNativeAdAdapter(AdMaterial adMaterial, ApiAdBean adData) {
        super(adMaterial, adData);
        this.adData = adData;
        trackingLinks = adData.getAdItem().getTrackingLinks();
    }

    @Override
    public final void onAdShowed(final View view, boolean isSemiShow, int renderType) {
        // Video ads skip this report; their show is reported on the first event 81 in
        // onVideoChanged.
        if (!exposed && !hasVideo()) {
            new TrackReporter(EVENT_SHOW, trackingLinks).report();
        }
        if (view instanceof ViewGroup) {
            //保存开发者注册的listener
            View.OnClickListener devListener = getListenerFromView(view);
            if (devListener == null) {
                Logger.debug("DefNativeAdAdapterImpl dev listener is not exist");
            }
            // A listener whose class name contains the openadsdk package is not saved, so only
            // listeners from outside that SDK are kept.
            if (devListener != null && !devListener.getClass().getName().contains("com.bytedance.sdk.openadsdk")) {
                saveDevViewListener((ViewGroup) view, devListener);
                Logger.debug("DefNativeAdAdapterImpl save dev listener");
            }
        }
        super.onAdShowed(view, isSemiShow, renderType);
    }

    @Override
    public final void onAdClick(Activity activity, View clickView, int egr, ActionCallBack actionCallback, Point downPoint, Point upPoint) {
        long now = TimeUtils.now();
        // A click less than 2000 ms after the last accepted one returns before the base class sees
        // it, and only accepted clicks move lastClickTime. For clicks at 0, 1500 and 2100 ms, the
        // one at 1500 is dropped and the one at 2100 is accepted, since 2100 − 0 ≥ 2000.
        if (now - lastClickTime < 2000) {
            Logger.debug("GdtApiNativeAdapterImpl onAdClick intercept plId：");
            return;
        }
        lastClickTime = now;
        super.onAdClick(activity, clickView, egr, actionCallback, downPoint, upPoint);
        // The base click handling has already run, so a null adData skips only caching, tracking
        // and conversion.
        if (adData == null) {
            return;
        }
        // Interact types 0 and 1 add the ad bean to the cache; other types leave it out.
        switch (adData.getAdItem().getInteractType()) {
            case 0:
            case 1:
                AdBeanCache.add(adData);
                break;
        }
        //追加转化链接
        List<String> cacheUrlList = new TrackReporter(EVENT_CLICK, adData.getAdItem().getTrackingLinks())
                .setClickInfo(adData, clickView, downPoint, upPoint)
                .getUrls();
        //处理转化链接逻辑
        new ConversionLinkHandler(adData, cacheUrlList)
                .setCallback(new ConversionClickListener(this, activity, egr, actionCallback))
                .start();
    }

    @Override
    public final void onVideoChanged(View video, int what, int progress, int total) {
        super.onVideoChanged(video, what, progress, total);
        // Event 81 resets the position to 0, and event 83 stores the progress as the position.
        // Events 82, 84 and 85 store the progress as seconds and send a report with the current
        // position, seconds and status.
        switch (what) {
            case 81:
                videoPosition = 0;
                if (firstVideoPending) {
                    firstVideoPending = false;
                    //首次准备时追加曝光上报
                    new TrackReporter(EVENT_SHOW, trackingLinks).report();
                } else {
                    videoStatus = 3;
                }
                break;
            case 83:
                videoStatus = 2;
                // Integer division truncates, e.g. a progress of 12500 gives 12.
                videoPosition = progress / 1000;
                break;
            case 82:
            case 84:
            case 85:
                videoSeconds = progress / 1000;
                // The report is always built with code 85, while the actual what value is passed
                // through setVideoInfo.
                new TrackReporter(85, trackingLinks).setVideoInfo(adData, videoPosition, videoSeconds, videoStatus, what).report();
                break;
        }
    }
}
