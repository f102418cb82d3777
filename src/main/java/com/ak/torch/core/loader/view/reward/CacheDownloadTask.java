/*
 * Named task that fetches a reward video into a per-day cache directory and reports through
 * CacheFileCallback. It reads the video URL from the ad's material and names the file by the URL's
 * MD5 plus .mp4. It downloads with NetworkUtils.get only when that file is missing, then calls
 * onComplete or onError.
 */
package com.ak.torch.core.loader.view.reward;

import android.text.TextUtils;

import com.ak.base.crypto.Md5;
import com.ak.base.utils.NetworkUtils;
import com.ak.concurrent.task.NamedTask;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载激励视频素材到当天的缓存目录，结果交给 CacheFileCallback
 */
final class CacheDownloadTask extends NamedTask {
    RewardVideoCache cache;

    CacheDownloadTask(RewardVideoCache cache, String name) {
        super(name, 99);
        this.cache = cache;
    }

    @Override
    public final Object call() {
        // 广告自身的素材：缓存后的本地路径经 getContent() 交给播放器
        AdBean bean = cache.nativeAd.getINativeAdapter().getTkBean().getAdBean();
        String url = bean.toJson(false).optString("video");
        DownloadListener callback = new CacheFileCallback(this, bean);
        if (TextUtils.isEmpty(url)) {
            callback.onError(url, "激励视频地址为空");
            return null;
        }
        File dir = new File(cache.pathHelper.getFullPath());
        // The same URL always maps to the same file name, so another ad with that URL reuses the
        // file.
        File file = new File(dir, Md5.encrypt(url) + ".mp4");
        // 当天已缓存过的素材直接复用
        if (!file.exists()) {
            byte[] data = NetworkUtils.get(url);
            if (data == null) {
                callback.onError(url, "激励视频下载失败");
                return null;
            }
            try {
                // The mkdirs result is not checked; a missing directory shows up as the
                // IOException below.
                dir.mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                // A partly written file is deleted so the exists check does not later accept it as
                // cached.
                file.delete();
                callback.onError(url, "文件写入失败:" + e.getMessage());
                return null;
            }
        }
        callback.onComplete(url, file);
        return null;
    }
}
