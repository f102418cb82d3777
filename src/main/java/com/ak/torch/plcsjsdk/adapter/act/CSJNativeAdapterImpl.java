/*
 * Extends SplashAdCore so that, for a ViewGroup, showing is handed to the SDK: onAdShowed
 * registers the view, and the SDK's later onAdShow callback triggers the core's show handling.
 * Clicks from the SDK, on the view or on the creative, go to the core's onAdClick with the view's
 * Activity.
 */
package com.ak.torch.plcsjsdk.adapter.act;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.core.ad.SplashAdCore;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.Collections;
import java.util.List;

/**
 * 穿山甲原生广告：展示的视图交给穿山甲 SDK，由它回调曝光与点击
 */
public final class CSJNativeAdapterImpl extends SplashAdCore implements TTNativeAd.AdInteractionListener {
    private final TTFeedAd ad;

    public CSJNativeAdapterImpl(AdMaterial material, AdRequestBuilder tk, int renderType, TTFeedAd ad) {
        super(material, tk, renderType);
        this.ad = ad;
        ad.setDownloadListener(new CSJDownloadListener(tk));
    }

    @Override
    public void onAdShowed(View view, boolean isSemiShow, int renderType) {
        if (view instanceof ViewGroup) {
            List<View> views = Collections.singletonList(view);
            // The whole view is the only click view and no creative views are given, so the SDK
            // reports show and clicks for it through this listener.
            ad.registerViewForInteraction((ViewGroup) view, views, Collections.<View>emptyList(), this);
        } else {
            super.onAdShowed(view, isSemiShow, renderType);
        }
    }

    @Override
    public int getActionType() {
        return ad.getInteractionType() == 4 ? 2 : 1;
    }

    @Override
    public void onAdShow(TTNativeAd ttAd) {
        // super is called directly with a null view, false and 0, so the arguments of the earlier
        // onAdShowed call are not passed through.
        super.onAdShowed(null, false, 0);
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttAd) {
        // A view whose context is not an Activity itself, such as a wrapped context, gives a null
        // activity.
        onAdClick(view.getContext() instanceof Activity ? (Activity) view.getContext() : null, view);
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttAd) {
        onAdClicked(view, ttAd);
    }
}
