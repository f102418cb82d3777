package com.ak.torch.plak.loader;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plgdtapi.loader.SplashAdRequest;

/**
 * AK 渲染开屏请求：结果由 SplashAdView 绘制（与广点通 API 同一流程，按渠道向 Torch 服务端请求 AK 广告；宽高与 key 由 AdConfig 给出）
 */
public final class AkRenderSplashRequestAdapter implements AdRequest {
    private final AdRequest loader;

    public AkRenderSplashRequestAdapter(AdConfig config, AdRequestListener listener, int width, int height, String key) {
        loader = new SplashAdRequest(config, listener);
    }

    @Override
    public void request() {
        loader.request();
    }
}
