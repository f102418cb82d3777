/*
 * Callbacks for an ad video's load, start, pause, resume, completion and error events.
 */
package com.ak.torch.common.presenter;

/**
 * 广告视频状态监听
 */
public interface TorchVideoListener<T> {
    void onVideoLoad(T ad);

    void onVideoStart(T ad);

    void onVideoPaused(T ad);

    void onVideoContinue(T ad);

    void onVideoCompleted(T ad);

    void onVideoError(T ad, int code, String msg);
}
