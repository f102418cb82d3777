/*
 * Wraps an ExpressAdLoader built from the activity, config and listener and forwards request() to
 * it; the constructor's parameter order matches the array BaseAdRequest builds for ad type 4.
 */
package com.ak.torch.plak.loader;

import android.app.Activity;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plgdtapi.loader.ExpressAdLoader;

/**
 * AK 模版广告请求（与广点通 API 同一流程，按渠道向 Torch 服务端请求 AK 广告；宽高与 key 由 AdConfig 给出）
 */
public final class AkExpressRequestAdapter implements AdRequest {
    private final AdRequest loader;

    public AkExpressRequestAdapter(Activity activity, AdConfig config, AdRequestListener listener, int width, int height, String key) {
        loader = new ExpressAdLoader(activity, config, listener);
    }

    @Override
    public void request() {
        loader.request();
    }
}
