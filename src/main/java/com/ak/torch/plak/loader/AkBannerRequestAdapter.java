/*
 * Wraps a SplashAdLoader built from the config and listener and forwards request() to it; the
 * constructor's parameter order matches the array BaseAdRequest builds for ad type 5.
 */
package com.ak.torch.plak.loader;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plgdtapi.loader.SplashAdLoader;

/**
 * AK 原生开屏请求（与广点通 API 同一流程，按渠道向 Torch 服务端请求 AK 广告；宽高与 key 由 AdConfig 给出）
 */
public final class AkBannerRequestAdapter implements AdRequest {
    private final AdRequest loader;

    public AkBannerRequestAdapter(AdConfig config, int width, AdRequestListener listener, int height, int adType, String key) {
        loader = new SplashAdLoader(config, listener);
    }

    @Override
    public void request() {
        loader.request();
    }
}
