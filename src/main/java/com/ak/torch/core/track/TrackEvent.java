/*
 * Builds an event report as a query string: the constructor adds type, code and sub, the optional
 * setters append more, and send adds the ad's fields, app key and timestamp before handing the URL
 * to get. get moves the work to a background task, and fetch does the blocking GET, after swapping
 * in a media proxy URL when one is returned.
 */
package com.ak.torch.core.track;

import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.ak.base.utils.NetworkUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.config.TorchConfig;

/**
 * Torch 服务端事件上报：GET {serverUrl}/track?type=..
 */
public final class TrackEvent {
    private final AdRequestBuilder tk;
    /**
     * The query grows in call order; a builder holding only query parameters builds to
     * "?type=..&code=..", which send appends straight to the track endpoint.
     */
    private final Uri.Builder query = new Uri.Builder();

    /**
     * @param event 事件类型（10 展示、21 点击、31 关闭、81-85 视频、42-47 下载、51 安装 ...）
     */
    public TrackEvent(AdRequestBuilder tk, int event, int code, int sub) {
        this.tk = tk;
        query.appendQueryParameter("type", String.valueOf(event))
                .appendQueryParameter("code", String.valueOf(code))
                .appendQueryParameter("sub", String.valueOf(sub));
    }

    public TrackEvent setType(int mode) {
        return put("mode", mode);
    }

    public TrackEvent setStatus(int status) {
        return put("status", status);
    }

    public TrackEvent setError(int errCode, String msg) {
        return put("err", errCode).put("msg", msg);
    }

    public TrackEvent setParams(int p1, int p2, int p3) {
        return put("params", p1 + "," + p2 + "," + p3);
    }

    /**
     * 附加一个参数（视频进度、关闭来源等）
     */
    public TrackEvent put(String name, Object value) {
        // Null values are skipped entirely, so setError(5, null) adds only err=5; any other value
        // is turned into text with String.valueOf.
        if (value != null) {
            query.appendQueryParameter(name, String.valueOf(value));
        }
        return this;
    }

    /**
     * 在后台线程发出上报
     */
    public void send() {
        // Without a tk bean only the event fields, app key and timestamp are sent; each call
        // appends its fields again, so a second send of the same event repeats every parameter.
        if (tk != null) {
            put("space_id", tk.getAdSpaceId()).put("key", tk.getClickUrl()).put("req_id", tk.getRequestId())
                    .put("ad_type", tk.getAdType()).put("ecpm", tk.getEcpm());
            if (tk.getAdMaterial() != null) {
                put("node", tk.getAdMaterial().node).put("src_space_id", tk.getAdMaterial().spaceId);
            }
        }
        put("app_key", TorchConfig.appKey).put("ts", TimeUtils.now());
        get(TorchConfig.server("/track") + query.build().toString());
    }

    /**
     * 经媒体代理（若设置）后在后台线程 GET 一个地址
     */
    public static void get(final String url) {
        // Null or empty URLs return here, before any task is queued.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Task.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (fetch(url) == null) {
                    Logger.warn("track failed: " + url);
                }
            }
        });
    }

    /**
     * 经媒体代理（若设置）后同步 GET，失败返回 null
     */
    public static byte[] fetch(String url) {
        // A null or empty proxy answer keeps the original URL.
        if (TorchConfig.onAdProxyUrlListener != null) {
            String proxy = TorchConfig.onAdProxyUrlListener.getProxyUrl(url);
            if (!TextUtils.isEmpty(proxy)) {
                url = proxy;
            }
        }
        return NetworkUtils.get(url);
    }
}
