/*
 * Template ad contract pairing an interaction listener with render, view access and destroy, plus
 * price and slot id lookups.
 */
package com.ak.torch.core.ad;

import android.view.View;

import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.listener.TorchExpressInteractionListener;

/**
 * 模版广告：SDK 渲染出完整视图
 */
public interface TorchExpressAd {
    void setAdInteractionListener(TorchExpressInteractionListener<TorchExpressAd> listener);

    void render();

    View getAdView();

    void destroy();

    int getZjs();

    AdRequestBuilder getTk();

    String getAdSourceSpaceId();

    String getTorchAdSpaceId();
}
