/*
 * Starts a semi-native ad load for one ad space. loadAds builds the config and a SemiAdRequest
 * with the test settings and video option set so far, then runs SemiLoadTask in the background.
 * Results come back through SemiAdRequest and errors through reportError, both on the UI thread.
 */
package com.ak.torch.core.loader.semi;

import android.app.Activity;

import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.BaseAdRequest;
import com.ak.torch.shell.base.TorchAdSpace;

import java.lang.ref.WeakReference;
import java.util.List;

public final class SemiNativeAdLoader implements TorchSemiNativeAdLoader {

    TorchAdLoaderListener<List<TorchSemiNativeAd>> listener;
    private WeakReference<Activity> activityRef;
    private TorchAdSpace torchAdSpace;
    BaseAdRequest adRequest;
    private String testAdSize;
    private int testAdType;
    private int testAdNum;

    public SemiNativeAdLoader(Activity activity, TorchAdLoaderListener<List<TorchSemiNativeAd>>
            listener, TorchAdSpace adSpace) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.torchAdSpace = adSpace;
    }

    @Override
    public final void loadAds() {
        if (null == torchAdSpace) {
            // Without an ad space, the error is posted to the UI thread and nothing is requested.
            reportError(11000016, "请添加广告位ID");
            return;
        }
        AdConfig adConfig = new AdConfig(3).setAdSpace(torchAdSpace).setMode(11);
        // Test values and videoOption are copied in at this point, so their setters must be called
        // before loadAds; the activity may already be null here.
        adRequest = new SemiAdRequest(this, adConfig, activityRef.get(), videoOption)
                .setTestAdNum(testAdNum).setTestAdType(testAdType).setTestAdSize(testAdSize);
        Task.runInBackground(new SemiLoadTask(this));
    }

    @Override
    public final void destroy() {
        // Only the weak activity reference is cleared; the listener and the request stay set.
        activityRef.clear();
    }

    @Override
    public final void setTestAdNum(int num) {
        this.testAdNum = num;
    }

    @Override
    public final void setTestAdType(int adType) {
        this.testAdType = adType;
    }

    @Override
    public final void setTestAdSize(String adSize) {
        this.testAdSize = adSize;
    }

    final void reportError(final int code, final String msg) {
        Task.runOnUiThread(new SemiLoadErrorRunnable(this, code, msg));
    }

    private TorchVideoOption videoOption;

    @Override
    public final TorchSemiNativeAdLoader setVideoOption(TorchVideoOption videoOption) {
        this.videoOption = videoOption;
        return this;
    }
}
