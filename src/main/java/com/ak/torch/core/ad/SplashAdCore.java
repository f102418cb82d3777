/*
 * Reports one ad's lifecycle to the server: each show, click, close and video change becomes a
 * TrackEvent built from the request builder and sent at once. Only the show is limited to once per
 * instance, through the exposed flag; clicks, closes and video changes are sent on every call.
 * Content, app info and key are derived from the request builder and fall back to empty values
 * when it or its bean is null.
 */
package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.base.utils.JsonUtils;
import com.ak.torch.base.adapter.AdAdapter;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.track.TrackEvent;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 单条广告的事件核心：展示（一次）、点击、关闭、视频事件上报到 Torch 服务端
 */
public class SplashAdCore implements AdAdapter {
    public static final int EVENT_SHOW = 10, EVENT_CLICK = 21, EVENT_CLOSE = 31;

    protected final AdMaterial material;
    protected final AdRequestBuilder tk;
    protected final int renderType;
    // 是否已上报展示
    protected boolean exposed = false;
    /**
     * Sent as the last click field; -1 until setClickTkFrom is called.
     */
    private int clickTkFrom = -1;
    /**
     * -1 means no countdown has been recorded, so closes omit the remain field.
     */
    private int videoRemain = -1;

    public SplashAdCore(AdMaterial material, AdRequestBuilder tk, int renderType) {
        this.material = material;
        this.tk = tk;
        this.renderType = renderType;
    }

    public AdRequestBuilder getTkBean() {
        return tk;
    }

    public void setClickTkFrom(int from) {
        clickTkFrom = from;
    }

    public void onAdShowed(View view, boolean isSemiShow, int renderType) {
        // The flag is set before sending, so a second call, including one through onAdShowedOther,
        // does nothing.
        if (exposed) {
            return;
        }
        exposed = true;
        // The renderType argument is sent, not the field of the same name; semi shows send 1,
        // others 0.
        new TrackEvent(tk, EVENT_SHOW, renderType, isSemiShow ? 1 : 0).send();
    }

    /**
     * 渠道 SDK 自己回调的曝光，与 onAdShowed 共用一次展示
     */
    public void onAdShowedOther(View view, boolean isSemiShow, int renderType) {
        onAdShowed(view, isSemiShow, renderType);
    }

    public void onAdClick(Activity activity, View view) {
        onAdClick(activity, view, 0, null, null, null);
    }

    public void onAdClick(Activity activity, View clickView, int egr, ActionCallBack actionCallback, Point downPoint, Point upPoint) {
        TrackEvent event = new TrackEvent(tk, EVENT_CLICK, egr, clickTkFrom);
        if (downPoint != null && upPoint != null) {
            // Touch points are sent as x,y strings only when both are present; e.g. down (10,20)
            // and up (12,22) add down "10,20" and up "12,22".
            event.put("down", downPoint.x + "," + downPoint.y).put("up", upPoint.x + "," + upPoint.y);
        }
        event.send();
    }

    public void onAdClosed(int source) {
        onAdClosed(source, null, 0);
    }

    public void onAdClosed(int source, String pos, int type) {
        TrackEvent event = new TrackEvent(tk, EVENT_CLOSE, source, type);
        if (!TextUtils.isEmpty(pos)) {
            event.put("pos", pos);
        }
        // Remaining seconds are sent only after updateVideoProgress has given 0 or more, and the
        // value stays set for later closes.
        if (videoRemain >= 0) {
            event.put("remain", videoRemain);
        }
        event.send();
    }

    /**
     * @param what 81 开始，82 暂停，83 继续，84 错误，85 完成
     */
    public void onVideoChanged(int what, int progress, int total) {
        onVideoChanged(null, what, progress, total);
    }

    public void onVideoChanged(View video, int what, int progress, int total) {
        // The what code is sent as the event type, with progress and total as its two values.
        new TrackEvent(tk, what, progress, total).send();
    }

    /**
     * 激励视频剩余秒数，随关闭事件上报
     */
    public void updateVideoProgress(int secondsRemaining) {
        videoRemain = secondsRemaining;
    }

    @Override
    public JSONObject getContent() {
        // A null builder or bean yields a new empty object, so getters reading it get empty
        // strings.
        AdBean bean = tk == null ? null : tk.getAdBean();
        return bean == null ? new JSONObject() : bean.toJson(true);
    }

    /**
     * 推广应用的信息：app_name、pkg_name、download_url、version_code
     */
    public JSONObject getAPPInfo() {
        TkBean app = getAppBean();
        JSONObject json = new JSONObject();
        if (app != null) {
            if (app.appInfo != null) {
                // appInfo fields are copied first, so the four fixed keys overwrite any same-named
                // ones from it.
                Iterator<String> keys = app.appInfo.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    JsonUtils.put(json, k, app.appInfo.opt(k));
                }
            }
            JsonUtils.put(json, "app_name", app.appName);
            JsonUtils.put(json, "pkg_name", app.packageName);
            JsonUtils.put(json, "download_url", app.downloadUrl);
            JsonUtils.put(json, "version_code", app.versionCode);
        }
        return json;
    }

    protected TkBean getAppBean() {
        return tk == null ? null : tk.getAppInfo();
    }

    public boolean hasVideo() {
        // Calls getContent on each check; getTitle does the same.
        return !TextUtils.isEmpty(getContent().optString("video"));
    }

    public String getKey() {
        // Uses the click URL as the key; empty when no builder or URL is set.
        return tk == null || tk.getClickUrl() == null ? "" : tk.getClickUrl();
    }

    public String getTitle() {
        return getContent().optString("title");
    }

    /**
     * 动作类型：1 落地页，2 下载，3 deeplink，-1 未知
     */
    public int getActionType() {
        return -1;
    }

    /**
     * 应用状态：0 未下载，1 下载中，2 暂停，3 下载完成，4 下载失败，6 已安装，-1 未知
     */
    public int getAPPStatus() {
        return -1;
    }

    public String getAdSourceSpaceId() {
        // The channel space id from the strategy material; empty when there is no material.
        return material == null ? "" : material.spaceId;
    }

    public String getTorchAdSpaceId() {
        return tk == null ? "" : tk.getAdSpaceId();
    }
}
