/*
 * Show, click and close callbacks for ads the SDK renders itself.
 */
package com.ak.torch.base.listener;

/**
 * 渲染类广告的展示、点击、关闭回调
 */
public interface TorchAdViewListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
