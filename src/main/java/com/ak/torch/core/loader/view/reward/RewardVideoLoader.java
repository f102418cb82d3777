/*
 * Public entry point that loads a reward video ad for an ad space and relays the results to a
 * TorchAdRewordLoaderListener. loadAds configures the AdConfig, builds a RewardLoadCallback
 * carrying any test settings as the request, and runs a LoadTask in the background.
 * RewardLoadCallback reports back through notifyError or the package-private listener, and
 * onAdCached reports a cached ad. Notifications sent from this class are posted to the UI thread.
 * destroy drops the activity, listener, space and request references.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.listener.RewordCachedListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.request.BaseAdRequest;
import com.ak.torch.shell.base.TorchAdSpace;

public final class RewardVideoLoader implements RewordCachedListener, TorchRewardVideoAdLoader {
    private Activity activity;
    /**
     * Package-private so RewardLoadCallback can attach it to the returned wrapper.
     */
    TorchAdRewordLoaderListener<TorchRewardVideoAd> listener;
    private TorchAdSpace adSpace;
    private AdConfig adConfig;
    /**
     * Replaced with a new RewardLoadCallback on each loadAds call.
     */
    BaseAdRequest request;
    private int testAdNum;
    private int testAdType;
    private String testAdSize;

    public RewardVideoLoader(Activity activity, TorchAdSpace adSpace, TorchAdRewordLoaderListener<TorchRewardVideoAd> listener) {
        this.activity = activity;
        this.adSpace = adSpace;
        this.listener = listener;
        if (adSpace != null) {
            // Registers the 720x405 and 720x1080 sizes on the given space before any load.
            this.adSpace.addAdSize(720, 405);
            this.adSpace.addAdSize(720, 1080);
        }
        this.adConfig = new AdConfig(8);
    }

    @Override
    public final void loadAds() {
        // A missing space, whether null at construction or cleared by destroy, fails with 11000016
        // on the UI thread and no request is started.
        if (adSpace == null) {
            notifyError(11000016, "请添加广告位ID");
        } else {
            adConfig.setAdSpace(adSpace).setLoadType(3);
            // Test settings are copied when the request is built, so setters called after loadAds
            // affect only the next call.
            request = new RewardLoadCallback(this, adConfig, activity)
                    .setTestAdNum(testAdNum)
                    .setTestAdType(testAdType)
                    .setTestAdSize(testAdSize);
            Task.runInBackground(new LoadTask(this));
        }
    }

    @Override
    public final void destroy() {
        // Only references are cleared and adConfig is kept; a later loadAds reports the
        // missing-space error.
        activity = null;
        listener = null;
        adSpace = null;
        request = null;
    }

    @Override
    public final void setTestAdNum(int testAdNum) {
        this.testAdNum = testAdNum;
    }

    @Override
    public final void setTestAdType(int testAdType) {
        this.testAdType = testAdType;
    }

    @Override
    public final void setTestAdSize(String testAdSize) {
        this.testAdSize = testAdSize;
    }

    @Override
    public final void setScreenOrientation(int orientation) {
        // Writes straight to the adConfig that every request from this loader is built with.
        adConfig.setScreenOrientation(orientation);
    }

    final void notifyError(int errorCode, String msg) {
        Task.runOnUiThread(new LoaderErrorNotifier(this, errorCode, msg));
    }

    @Override
    public final void onAdCached(final Object adObject) {
        // The cached object is cast to TorchRewardVideoAd, so any other type throws
        // ClassCastException here.
        Task.runOnUiThread(new CachedNotifier(this, (TorchRewardVideoAd) adObject));
    }
}
