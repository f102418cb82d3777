/*
 * Callbacks for APK download state; each carries a set of ad keys, so one download event can reach
 * several ads at once.
 */
package com.ak.torch.common.presenter;

import java.util.Set;

/**
 * APK 下载状态监听，参数为广告 key 集合
 */
public interface ApkListener {
    void onApkDownloadStart(Set<String> keys);

    void onApkDownloadProgress(Set<String> keys, int progress);

    void onApkDownloadFailed(Set<String> keys);

    void onApkDownloadCompleted(Set<String> keys);
}
