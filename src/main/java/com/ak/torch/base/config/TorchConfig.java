/*
 * Process-wide SDK settings kept in static fields that any code can read or overwrite. The
 * per-slot mock map is a concurrent map, while the other fields are plain statics with no
 * synchronisation.
 */
package com.ak.torch.base.config;

import com.ak.torch.base.listener.FileProviderAdapter;
import com.ak.torch.base.listener.OnAdProxyUrlListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK 的全局设置
 */
public final class TorchConfig {
    public static String appKey;
    public static boolean debug;
    public static boolean sandbox;
    // 全站 https
    public static boolean secure;
    public static String channel;
    public static FileProviderAdapter fileProviderAdapter;
    // 媒体设置的 Mock 方案：全部广告位共用的策略数组，或按广告位 id 的策略应答
    public static JSONArray mockStrategyList;
    /**
     * Keyed by slot id; ConcurrentHashMap rejects null keys and values, so nothing null may be put
     * here.
     */
    public static final Map<String, JSONObject> mockStrategyMap = new ConcurrentHashMap<>();
    public static boolean openDownloadNotification;
    public static int accurateShieldLevel;
    // 1 解锁屏幕展示，2 否，0 未设置
    public static int lockScreenDisplay;
    public static int imeiPolicy;
    public static OnAdProxyUrlListener onAdProxyUrlListener;
    // Torch 广告服务地址
    public static String serverUrl = "https://torch.ak.com";
    // 广点通 API 地址
    public static String gdtApiUrl = "https://mi.gdt.qq.com/api/v3";

    // Torch 服务的地址，按 setSecure 用 https 或 http
    public static String server(String path) {
        int i = serverUrl.indexOf("://");
        return (secure ? "https" : "http") + (i < 0 ? "://" + serverUrl : serverUrl.substring(i)) + path;
    }
}
