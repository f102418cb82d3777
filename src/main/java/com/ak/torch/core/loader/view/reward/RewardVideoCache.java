/*
 * Holds the state of saving one native ad's reward video to local storage. Creating it starts a
 * background clean of cache folders from other days, and startCache starts a background download
 * task. The download's CacheFileCallback stores the verified bean in cachedBean, sets cacheDone
 * and calls the listener. Failures go through reportCacheError, which notifies the listener, logs
 * and sends an error track event.
 */
package com.ak.torch.core.loader.view.reward;

import android.text.TextUtils;

import com.ak.concurrent.dispatch.Task;
import com.ak.base.log.Logger;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.config.StorageConfig;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.track.TrackEvent;

import java.io.File;

/**
 * Reward广告缓存器
 */
public final class RewardVideoCache {
    TorchNativeAd nativeAd;
    CacheListener listener;
    CachePathHelper pathHelper;
    /**
     * Volatile so values written from the download callback thread are visible to other threads.
     */
    volatile boolean cacheDone = false;
    volatile AdBean cachedBean;

    public RewardVideoCache(TorchNativeAd nativeAd, CacheListener listener) {
        this.listener = listener;
        this.nativeAd = nativeAd;
        pathHelper = new CachePathHelper();
        // The clean task reads pathHelper, so pathHelper must be assigned before it is scheduled.
        Task.runInBackground(new CacheCleanTask(this,"rwd_vd_clean"));
    }

    public final void startCache() {
        Logger.info("激励视频素材正在保存到本地");
        Task.runInBackground(new CacheDownloadTask(this,"rwd_vd_clean"));
    }

    /**
     * The listener and the ad's native adapter are both optional; each step is skipped when its
     * target is null.
     */
    void reportCacheError(int errorCode, String msg) {
        if (listener != null) {
            listener.onCacheError(errorCode, msg);
        }
        Logger.info("激励视频预加载过程失败：" + msg);
        if (nativeAd != null && nativeAd.getINativeAdapter() != null) {
            new TrackEvent(nativeAd.getINativeAdapter().getTkBean(), 1, 0, 0)
                    .setError(errorCode, msg)
                    .send();
        }
    }

    /**
     * 缓存路径结构体
     */
    final class CachePathHelper {
        private String cacheDir;
        private String dateStr;

        /**
         * Joins the base directory, the yyyyMMdd folder name and a trailing separator.
         */
        final String getFullPath() {
            return getBaseDir() + getDateDir() + File.separator;
        }

        final String getBaseDir() {
            // Each value is resolved once and then reused; an empty result is fetched again on the
            // next call.
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = StorageConfig.getCacheDir();
            }
            return cacheDir;
        }

        final String getDateDir() {
            if (TextUtils.isEmpty(dateStr)) {
                // The date is fixed at the first call, so a cache object kept past midnight keeps
                // the first day's folder.
                dateStr = TimeUtils.format("yyyyMMdd");
            }
            return dateStr;
        }
    }

    /**
     * onCacheSuccess fires before cacheDone becomes true.
     */
    public interface CacheListener {
        void onCacheSuccess();

        void onCacheError(int errorCode, String msg);
    }
}
