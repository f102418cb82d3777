/*
 * Static, process-wide map from ad key to AdAdapter. A later register with the same key replaces
 * the entry, and get gives null for an unknown key.
 */
package com.ak.torch.videoplayer;

import com.ak.torch.base.adapter.AdAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频广告登记表：按广告 key 找到其 AdAdapter
 */
public final class VideoCache {
    private static final Map<String, AdAdapter> ADS = new ConcurrentHashMap<>();

    public static void register(String key, AdAdapter adapter) {
        // ConcurrentHashMap throws NullPointerException for a null key or adapter.
        ADS.put(key, adapter);
    }

    public static AdAdapter get(String key) {
        return ADS.get(key);
    }
}
