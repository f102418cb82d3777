package com.ak.torch.core.loader.nati;

import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.request.BaseAdRequest;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.List;

/**
 * 原生广告加载器：后台请求，主线程回调媒体
 */
public final class NativeAdLoaderImpl implements TorchNativeAdLoader {
    private TorchAdLoaderListener<List<TorchNativeAd>> listener;
    private TorchAdSpace adSpace;
    private int testAdNum;
    private int testAdType;
    private String testAdSize;

    public NativeAdLoaderImpl(TorchAdLoaderListener<List<TorchNativeAd>> listener, TorchAdSpace adSpace) {
        this.listener = listener;
        this.adSpace = adSpace;
    }

    @Override
    public final void loadAds() {
        if (null == adSpace) {
            reportError(11000016, "请添加广告位ID");
            return;
        }
        final BaseAdRequest<List<TorchNativeAd>> request = new BaseAdRequest<List<TorchNativeAd>>(new AdConfig(1).setAdSpace(adSpace), null) {
            @Override
            public void onSuccess(final AdRequestListener.AdListResult<List<TorchNativeAd>> result) {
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
