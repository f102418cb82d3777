/*
 * Load outcome for ads of type T: either the loaded ads or an error code and message.
 */
package com.ak.torch.base.listener;

/**
 * 广告加载回调（主线程）
 */
public interface TorchAdLoaderListener<T> {
    void onAdLoadSuccess(T ads);

    void onAdLoadFailed(int code, String msg);
}
