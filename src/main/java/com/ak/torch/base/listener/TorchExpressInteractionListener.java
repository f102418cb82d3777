/*
 * Callbacks for a template ad of type T: first the render result, then show, click and close, each
 * passing the ad back.
 */
package com.ak.torch.base.listener;

/**
 * 模版广告渲染与交互回调（主线程）
 */
public interface TorchExpressInteractionListener<T> {
    void onRenderSuccess(T ad);

    void onRenderFail(T ad, int code, String msg);

    void onAdShow(T ad);

    void onAdClick(T ad);

    void onAdClose(T ad);
}
