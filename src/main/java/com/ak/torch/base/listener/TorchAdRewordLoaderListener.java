/*
 * Adds the video caching outcome to the plain load callbacks, so a rewarded ad reports loaded
 * first and cached later.
 */
package com.ak.torch.base.listener;

/**
 * 激励视频加载回调（主线程）：先回调加载结果，再回调视频缓存结果
 */
public interface TorchAdRewordLoaderListener<T> extends TorchAdLoaderListener<T> {
    void onVideoCached(T ad);

    void onVideoCacheFailed(int code, String msg);
}
