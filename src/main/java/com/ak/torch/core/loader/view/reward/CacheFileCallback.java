/*
 * Download listener for a cached reward video. When the file exists and matches the ad's video_md5
 * value, it records the local path on the bean, publishes the bean on the owning cache and signals
 * success. A missing file, a checksum mismatch, a thrown exception and a download error each go to
 * the cache's reportCacheError, each with its own code.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.base.file.FileUtils;
import com.ak.base.log.Logger;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.download.DownloadListener;

import java.io.File;

final class CacheFileCallback implements DownloadListener {
    private CacheDownloadTask owner;
    private AdBean bean;

    CacheFileCallback(CacheDownloadTask owner, AdBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public final void onComplete(String url, File file) {
        try {
            if (file == null || !file.exists()) {
                owner.cache.nativeAd.getKey();
                owner.cache.reportCacheError(30030001, "广告缓存文件为空");
            } else {
                // toJson(true) is used only to read the expected checksum; optString yields an
                // empty string when the key is absent.
                String md5 = bean.toJson(true).optString("video_md5");
                if (FileUtils.checkMd5(file, md5)) {
                    String path = file.getAbsolutePath();
                    bean.setLocalPath(path);
                    owner.cache.cachedBean = bean;
                    owner.cache.listener.onCacheSuccess();
                    // cacheDone is set after cachedBean, and both are volatile, so a thread that
                    // sees cacheDone true also sees the stored bean.
                    owner.cache.cacheDone = true;
                    Logger.info("激励视频广告预加载成功:" + path);
                } else {
                    owner.cache.nativeAd.getKey();
                    owner.cache.reportCacheError(30030003, "激励视频MD5校验未通过");
                    // The mismatched download is deleted so the bad file does not stay in the
                    // cache directory.
                    FileUtils.delete(file);
                }
            }
        } catch (Exception e) {
            // This also catches an exception thrown by the listener's onCacheSuccess; cachedBean
            // is already set by then, but cacheDone stays false.
            Logger.error(e);
            owner.cache.nativeAd.getKey();
            owner.cache.reportCacheError(30030004, "文件 Exception:" + e.getMessage());
        }
    }

    @Override
    public final void onError(String url, String error) {
        owner.cache.nativeAd.getKey();
        owner.cache.reportCacheError(30030001, error);
    }
}
