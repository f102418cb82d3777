/*
 * Wraps a loaded native ad and its semi-native adapter as an express ad. render posts an
 * ExpressAdRenderer for this instance to the UI thread. The bid value comes from the semi-native
 * ad, while the tracking bean and both space ids come from the native ad and its adapter. The
 * activity is held through a WeakReference, and the fields are package-private.
 */
package com.ak.torch.plgdtapi.adapter;

import android.app.Activity;
import android.view.View;

import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.view.TorchNativeRootView;

import java.lang.ref.WeakReference;

public final class ExpressAdImpl implements TorchExpressAd {

    /**
     * Returned as-is by getAdView; this class itself never assigns it.
     */
    TorchNativeRootView nativeRootView;
    WeakReference<Activity> activityRef;
    ExpressAdSize adSize;
    TorchExpressInteractionListener expressListener;
    TorchNativeAd nativeAd;
    TorchSemiNativeAd semiNativeAd;

    public ExpressAdImpl(WeakReference<Activity> activityRef, TorchSemiNativeAd semiNativeAd, TorchNativeAd nativeAd, ExpressAdSize adSize) {
        this.semiNativeAd = semiNativeAd;
        this.activityRef = activityRef;
        this.adSize = adSize;
        this.nativeAd = nativeAd;
    }

    @Override
    public final void setAdInteractionListener(TorchExpressInteractionListener<TorchExpressAd> listener) {
        this.expressListener = listener;
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final int getZjs() {
        // Unlike the other getters, which read from the native ad or its adapter, this one
        // delegates to the semi-native ad.
        return semiNativeAd.getZjs();
    }

    @Override
    public final View getAdView() {
        return nativeRootView;
    }

    @Override
    public final void render() {
        // Rendering is handed to the UI thread through Task.runOnUiThread, with this instance
        // passed to the renderer.
        Task.runOnUiThread(new ExpressAdRenderer(ExpressAdImpl.this));
    }

    @Override
    public final AdRequestBuilder getTk() {
        return nativeAd.getINativeAdapter().getTkBean();
    }

    @Override
    public final String getAdSourceSpaceId() {
        return nativeAd.getAdSourceSpaceId();
    }

    @Override
    public final String getTorchAdSpaceId() {
        return nativeAd.getTorchAdSpaceId();
    }
}
