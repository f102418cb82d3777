package com.ak.torch.core.loader.express;

import android.app.Activity;

import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.request.BaseAdRequest;
import com.ak.torch.shell.base.TorchAdSpace;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 模版广告加载器：按媒体给定的大小请求，后台请求，主线程回调媒体
 */
public final class ExpressAdLoaderImpl implements TorchExpressAdLoader {
    private TorchAdLoaderListener<List<TorchExpressAd>> listener;
    private WeakReference<Activity> activityRef;
    private TorchAdSpace adSpace;
    private ExpressAdSize adSize;
    private int testAdNum;
    private int testAdType;
    private String testAdSize;

    public ExpressAdLoaderImpl(Activity activity, TorchAdSpace adSpace, ExpressAdSize adSize,
                               TorchAdLoaderListener<List<TorchExpressAd>> listener) {
        this.activityRef = new WeakReference<>(activity);
        this.adSpace = adSpace;
        this.adSize = adSize;
        this.listener = listener;
    }

    @Override
    public final void loadAds() {
        if (null == adSpace) {
            reportError(11000016, "请添加广告位ID");
            return;
        }
        AdConfig adConfig = new AdConfig(4).setAdSpace(adSpace);
        adConfig.setExpressAdSize(adSize);
        final BaseAdRequest<List<TorchExpressAd>> request = new BaseAdRequest<List<TorchExpressAd>>(adConfig, activityRef.get()) {
            @Override
            public void onSuccess(final AdRequestListener.AdListResult<List<TorchExpressAd>> result) {
                Task.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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

    @Override
    public final void destroy() {
        listener = null;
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
