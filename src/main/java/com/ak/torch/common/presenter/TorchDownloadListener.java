/*
 * Download and install callbacks for an ad of type T, from start through pause, failure,
 * completion and installation.
 */
package com.ak.torch.common.presenter;

/**
 * 广告下载状态监听
 */
public interface TorchDownloadListener<T> {
    void onDownloadStart(T ad);

    void onDownloadProgress(T ad, int progress);

    void onDownloadPaused(T ad);

    void onDownloadFailed(T ad);

    void onDownloadCompleted(T ad);

    void onInstallCompleted(T ad, String name);
}
