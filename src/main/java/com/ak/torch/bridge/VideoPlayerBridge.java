/*
 * Builds a video player proxy for an ad cached under a string key. The adapter comes from
 * VideoCache and its content must hold a video URI; file-scheme URIs must also point to an
 * existing file. The ad bean is then taken from AdBeanCache under the same key and its video info
 * goes to the PlayerProxy. Each failed check, or any exception, logs a warning and returns null.
 */
package com.ak.torch.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ak.base.log.Logger;
import com.ak.torch.base.adapter.AdAdapter;
import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.videoplayer.PlayerProxy;
import com.ak.torch.videoplayer.VideoCache;
import com.ak.torch.videoplayer.VideoKeys;

import java.io.File;
import java.net.URI;

/**
 * 功能：根据缓存的广告创建视频播放器
 */
public class VideoPlayerBridge implements BridgeObject {

    /**
     * Lazily created singleton, published through volatile under double-checked locking.
     */
    private static volatile VideoPlayerBridge instance;

    private VideoPlayerBridge() {
    }

    public static VideoPlayerBridge getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerBridge.class) {
                if (instance == null) instance = new VideoPlayerBridge();
            }
        }
        return instance;
    }

    @Override
    public Object invoke(int cmd, Object... args) {
        // Read before the switch and outside the try, so every command needs at least three
        // arguments with a non-null boolean at index 2, or this throws to the caller.
        final String key = (String) args[1];
        boolean isTorch = (boolean) args[2];
        switch (cmd) {
            case 103004:
                try {
                    AdAdapter playAdapter = VideoCache.get(key);
                    if (null == playAdapter) {
                        Logger.warn("the key:" + key + " no ad cache");
                        return null;
                    }
                    // The empty default turns a missing URI key into the isEmpty branch below.
                    String uri = playAdapter.getContent().optString(VideoKeys.VIDEO_URI, "");
                    if (TextUtils.isEmpty(uri)) {
                        Logger.warn("the key:" + key + " no video");
                        return null;
                    }
                    // Only file-scheme URIs are checked on disk; other schemes pass through. A
                    // malformed URI makes URI.create throw, which the catch turns into null.
                    if (uri.startsWith(VideoKeys.FILE_SCHEME) && !new File(URI.create(uri)).exists()) {
                        Logger.warn("the key:" + key + "no video file\n" + uri);
                        return null;
                    }
                    // The adapter and the bean must both be cached under the same key for a player
                    // to be built.
                    ApiAdBean adBean = AdBeanCache.get(key);
                    if (null == adBean) {
                        Logger.warn("the key:" + key + " no bean cache");
                        return null;
                    }
                    // args[0] must be an Activity; a wrong type throws and ends in the catch
                    // below.
                    return new PlayerProxy((Activity) args[0], playAdapter, isTorch, adBean.getAdItem().getVideoInfo());
                } catch (Throwable throwable) {
                    // Every failure in this case is logged with its stack trace and ends in the
                    // final null.
                    Logger.warn("the key:" + key + " exception\n" + Log.getStackTraceString(throwable));
                }
                break;
        }
        return null;
    }
}
