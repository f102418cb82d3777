// 替身：广点通（腾讯 GDT）广告 SDK
package com.qq.e.comm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public final class a {
    private static final AtomicInteger SEQ = new AtomicInteger();

    // 接入检查：应用须已获联网与网络状态权限（清单声明后安装时授予）
    public static boolean a(Context c) {
        return c.checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED
                && c.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    // 广告位以 empty 开头时无广告
    public static AdError noAd(String posId) {
        return posId == null || posId.startsWith("empty") ? new AdError(5004, "no ad: " + posId) : null;
    }

    // 按广告位造第 i 条广告：位 id 含 video 为视频，含 three 为三图，含 app 为下载类
    public static JSONObject ad(String posId, int i, int width, int height) {
        String base = "http://cdn.example/gdt/" + posId + "/" + i;
        boolean app = posId.contains("app");
        int pattern = posId.contains("video") ? 2 : posId.contains("three") ? 3 : 1;
        JSONArray imgs = new JSONArray().put(base + "_0.jpg");
        if (pattern == 3) {
            imgs.put(base + "_1.jpg").put(base + "_2.jpg");
        }
        try {
            JSONObject ext = new JSONObject();
            if (app) {
                String pkg = "com.gdt.app." + posId.replaceAll("\\W", "_");
                ext.put("pkg_name", pkg).put("appname", "App " + posId).put("appver", 1).put("pkgurl", base + ".apk");
            }
            return new JSONObject().put("id", posId + "-" + SEQ.incrementAndGet()).put("ext", ext)
                    .put("title", "Ad " + (i + 1) + " of " + posId).put("desc", app ? "Download " + posId : posId)
                    .put("img", imgs.get(0)).put("imgs", imgs).put("icon", base + "_icon.png")
                    .put("pic_width", width > 0 ? width : 1280).put("pic_height", height > 0 ? height : 720)
                    .put("pattern", pattern).put("app", app).put("video_duration", pattern == 2 ? 15 : 0)
                    .put("ecpm", (posId.hashCode() & 0xffff) % 900 + 100)
                    .put("landing", app ? base + ".apk" : base + ".html");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // 回调都在主线程
    public static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    public static void open(Context c, String url) {
        try {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            // 无浏览器
        }
    }
}
