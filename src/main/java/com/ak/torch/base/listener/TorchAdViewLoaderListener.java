/*
 * Adds load success and failure to the view callbacks, so one listener follows a rendered splash
 * from loading to closing.
 */
package com.ak.torch.base.listener;

/**
 * 渲染开屏加载回调，同时接收展示、点击、关闭
 */
public interface TorchAdViewLoaderListener extends TorchAdViewListener {
    void onAdLoadSuccess();

    void onAdLoadFailed(int code, String msg);
}
