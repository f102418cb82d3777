/*
 * Keeps the latest strategy config; update ignores null, and getString falls back to the default
 * when there is no config or no such key.
 */
package com.ak.torch.core.task.config;

import org.json.JSONObject;

/**
 * 最近一次策略应答附带的配置（如开屏模版）
 */
public final class TaskConfig {
    private static volatile JSONObject config;

    public static void update(JSONObject json) {
        if (json != null) {
            config = json;
        }
    }

    public static String getString(String key, String def) {
        JSONObject json = config;
        return json == null ? def : json.optString(key, def);
    }
}
