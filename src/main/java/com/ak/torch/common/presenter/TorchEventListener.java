/*
 * Callbacks for an ad's show, click and creative-click events.
 */
package com.ak.torch.common.presenter;

/**
 * 广告展示、点击监听
 */
public interface TorchEventListener<T> {
    void onAdShow(T ad);

    void onAdClick(T ad);

    void onAdCreativeClick(T ad);
}
