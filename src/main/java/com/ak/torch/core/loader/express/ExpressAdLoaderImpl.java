/*
 * Loader for express template ads that uses the shared loader flow with ad type 4 and adds the
 * host's requested size to the request config.
 */
package com.ak.torch.core.loader.express;

import android.app.Activity;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.loader.BaseAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.List;

/**
 * 模版广告加载器：按媒体给定的大小请求，后台请求，主线程回调媒体
 */
public final class ExpressAdLoaderImpl extends BaseAdLoader<List<TorchExpressAd>> implements TorchExpressAdLoader {
    private final ExpressAdSize adSize;

    public ExpressAdLoaderImpl(Activity activity, TorchAdSpace adSpace, ExpressAdSize adSize,
                               TorchAdLoaderListener<List<TorchExpressAd>> listener) {
        super(4, activity, adSpace, listener);
        this.adSize = adSize;
    }

    @Override
    protected void prepare(AdConfig adConfig) {
        // Called by loadAds before the request is built, so the size given at construction goes
        // into every request; a null size is passed on unchanged.
        adConfig.setExpressAdSize(adSize);
    }
}
