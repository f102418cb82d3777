/*
 * Maps the SDK's download callbacks to TrackEvents sent in the background for the ad's tk bean;
 * onIdle reports nothing.
 */
package com.ak.torch.plcsjsdk.adapter.act;

import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.core.track.TrackEvent;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * 穿山甲广告的下载状态上报
 */
public final class CSJDownloadListener implements TTAppDownloadListener {
    private final AdRequestBuilder tk;

    public CSJDownloadListener(AdRequestBuilder tk) {
        this.tk = tk;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // 总大小未知时为下载开始
        if (totalBytes <= 0) {
            // Once the total size is known, progress callbacks send nothing, so this event goes
            // out only while totalBytes is 0 or less.
            new TrackEvent(tk, 42, 10000, 0).send();
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        new TrackEvent(tk, 44, 0, 0).setType(2).setStatus(2).send();
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        // The app name is appended to the message, for example "csj_download_error:Foo" for an app
        // named Foo; a null name appears as "null".
        new TrackEvent(tk, 47, 10000, 0).setError(11090000, "csj_download_error:" + appName).send();
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        new TrackEvent(tk, 43, 10000, 0).send();
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        new TrackEvent(tk, 51, 7, 1).setType(2).setParams(4, 3, 0).send();
    }
}
