package com.ak.torch.core.loader.splash;

import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.request.BaseAdRequest;
import com.ak.torch.shell.base.TorchAdSpace;

/**
 * 原生开屏广告加载器：返回开屏素材，由媒体自行展示
 */
public final class NativeSplashAdLoaderImpl implements TorchNativeSplashAdLoader {
    private TorchAdLoaderListener<TorchNativeSplashAd> listener;
    private TorchAdSpace adSpace;
    private int testAdNum;
    private int testAdType;
    private String testAdSize;

    public NativeSplashAdLoaderImpl(TorchAdSpace adSpace, TorchAdLoaderListener<TorchNativeSplashAd> listener) {
        this.adSpace = adSpace;
        this.listener = listener;
    }

    @Override
    public final void loadAds() {
        if (null == adSpace) {
            reportError(11000016, "请添加广告位ID");
            return;
        }
        final BaseAdRequest<TorchNativeSplashAd> request = new BaseAdRequest<TorchNativeSplashAd>(new AdConfig(5).setAdSpace(adSpace), null) {
            @Override
            public void onSuccess(final AdRequestListener.AdListResult<TorchNativeSplashAd> result) {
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
