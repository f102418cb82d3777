/*
 * Shared loader flow for several ad types: loadAds builds an AdConfig for the subclass's ad type,
 * lets the subclass add parameters in prepare, and runs a BaseAdRequest on a background thread.
 * The request's success and error callbacks are moved to the UI thread before they reach the
 * host's listener. Test settings must be set before loadAds to take effect, and destroy drops the
 * listener so later results are discarded.
 */
package com.ak.torch.core.loader;

import android.app.Activity;

import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.request.BaseAdRequest;
import com.ak.torch.shell.base.TorchAdSpace;

import java.lang.ref.WeakReference;

/**
 * 加载器的公共部分：后台按策略请求，主线程回调媒体
 */
public abstract class BaseAdLoader<T> {
    private TorchAdLoaderListener<T> listener;
    /**
     * Weak so a loader kept after its Activity finishes does not hold it; get may return null,
     * which is passed on to the request as is.
     */
    private final WeakReference<Activity> activityRef;
    private final TorchAdSpace adSpace;
    private final int adType;
    /**
     * Copied into each request when loadAds runs, so changes afterwards only affect the next load.
     */
    private int testAdNum;
    private int testAdType;
    private String testAdSize;

    protected BaseAdLoader(int adType, Activity activity, TorchAdSpace adSpace, TorchAdLoaderListener<T> listener) {
        this.adType = adType;
        this.activityRef = new WeakReference<>(activity);
        this.adSpace = adSpace;
        this.listener = listener;
    }

    // 子类补充请求参数（如模版大小）
    protected void prepare(AdConfig adConfig) {
    }

    public final void loadAds() {
        // A missing ad space fails through the same UI-thread error path as a request failure,
        // with code 11000016.
        if (null == adSpace) {
            reportError(11000016, "请添加广告位ID");
            return;
        }
        AdConfig adConfig = new AdConfig(adType).setAdSpace(adSpace);
        prepare(adConfig);
        final BaseAdRequest<T> request = new BaseAdRequest<T>(adConfig, activityRef.get()) {
            @Override
            public void onSuccess(final AdRequestListener.AdListResult<T> result) {
                Task.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the UI thread at delivery time, so a destroy that happens
                        // before this runs drops the result.
                        if (null != listener)
                            listener.onAdLoadSuccess(result.data);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                reportError(code, msg);
            }
        }.setTestAdNum(testAdNum).setTestAdType(testAdType).setTestAdSize(testAdSize);
        Task.runInBackground(new Runnable() {
            @Override
            public void run() {
                request.request();
            }
        });
    }

    public final void destroy() {
        // Does not cancel a request already running; its result is dropped by the null checks
        // instead.
        listener = null;
        activityRef.clear();
    }

    public final void setTestAdNum(int num) {
        this.testAdNum = num;
    }

    public final void setTestAdType(int adType) {
        this.testAdType = adType;
    }

    public final void setTestAdSize(String adSize) {
        this.testAdSize = adSize;
    }

    private void reportError(final int code, final String msg) {
        Task.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != listener)
                    listener.onAdLoadFailed(code, msg);
            }
        });
    }
}
