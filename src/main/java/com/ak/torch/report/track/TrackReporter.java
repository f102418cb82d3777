/*
 * Builds and sends an API ad's own tracking links for one event. The event type picks a list from
 * TrackingLinks, and setClickInfo and setVideoInfo fill a macro map. getUrls replaces each macro
 * in each link, and report sends every resulting URL with TrackEvent.get. The setters return this
 * so they can chain before getUrls or report.
 */
package com.ak.torch.report.track;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.bean.TrackingLinks;
import com.ak.torch.core.ad.SplashAdCore;
import com.ak.torch.core.track.TrackEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API 广告自带链接的上报：按事件取链接、替换宏后 GET
 */
public final class TrackReporter {
    private final int eventType;
    private final TrackingLinks links;
    /**
     * Maps each macro token to its replacement. Setting a token again overwrites its value.
     */
    private final Map<String, String> macros = new HashMap<>();

    public TrackReporter(int eventType, TrackingLinks links) {
        this.eventType = eventType;
        this.links = links;
    }

    /**
     * 点击坐标与视图尺寸宏
     */
    public TrackReporter setClickInfo(ApiAdBean adBean, View clickView, Point downPoint, Point upPoint) {
        // A missing point or view writes -999 into each of its macros, as the test's null case
        // expects.
        macros.put("__DOWN_X__", downPoint == null ? "-999" : String.valueOf(downPoint.x));
        macros.put("__DOWN_Y__", downPoint == null ? "-999" : String.valueOf(downPoint.y));
        macros.put("__UP_X__", upPoint == null ? "-999" : String.valueOf(upPoint.x));
        macros.put("__UP_Y__", upPoint == null ? "-999" : String.valueOf(upPoint.y));
        String w = clickView == null ? "-999" : String.valueOf(clickView.getWidth());
        String h = clickView == null ? "-999" : String.valueOf(clickView.getHeight());
        macros.put("__WIDTH__", w);
        macros.put("__HEIGHT__", h);
        // The requested-size macros also take the clicked view's size.
        macros.put("__REQ_WIDTH__", w);
        macros.put("__REQ_HEIGHT__", h);
        return this;
    }

    /**
     * 视频播放宏：起止秒数、播放状态
     */
    public TrackReporter setVideoInfo(ApiAdBean adBean, int position, int seconds, int status, int what) {
        // Reads the duration field of the material JSON. A missing field gives 0.
        macros.put("__VIDEO_TIME__", String.valueOf(adBean.getAdItem().getMaterial().toJson(false).optInt("duration")));
        macros.put("__BEGIN_TIME__", String.valueOf(position));
        macros.put("__END_TIME__", String.valueOf(seconds));
        // Example: setVideoInfo(ad, 4, 9, 2, 85) gives begin 4, end 9, first frame 0 (because
        // position is not 0), last frame 1 and status 2.
        macros.put("__PLAY_FIRST_FRAME__", position == 0 ? "1" : "0");
        // 85 is the video-end event, the same code linksOf maps to the complete links.
        macros.put("__PLAY_LAST_FRAME__", what == 85 ? "1" : "0");
        macros.put("__STATUS__", String.valueOf(status));
        return this;
    }

    /**
     * 本事件替换宏后的链接
     */
    public List<String> getUrls() {
        List<String> result = new ArrayList<>();
        for (String url : linksOf()) {
            // Empty links are dropped, so the result can be shorter than the link list.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // Each macro is replaced everywhere in the link. Tokens not in the map stay as
            // written.
            for (Map.Entry<String, String> m : macros.entrySet()) {
                url = url.replace(m.getKey(), m.getValue());
            }
            result.add(url);
        }
        return result;
    }

    public void report() {
        for (String url : getUrls()) {
            TrackEvent.get(url);
        }
    }

    /**
     * Null links or an unmatched event type give an empty list, so report sends nothing.
     */
    private List<String> linksOf() {
        List<String> list = null;
        if (links != null) {
            switch (eventType) {
                // Each case pairs a constant or code with another code that uses the same link
                // list.
                case SplashAdCore.EVENT_SHOW: // 曝光
                case 73:
                    list = links.getImpressionLinks();
                    break;
                case SplashAdCore.EVENT_CLICK: // 点击
                case 42:
                    list = links.getClickLinks();
                    break;
                case 43: // 转化
                    list = links.getConversionLinks();
                    break;
                case 71: // 视频开始
                case 81:
                    list = links.getVideoStartLinks();
                    break;
                case 51: // 视频进度
                case 83:
                    list = links.getVideoProgressLinks();
                    break;
                case 85: // 视频结束
                    list = links.getVideoCompleteLinks();
                    break;
                case 91: // 开始安装
                    list = links.getInstallLinks();
                    break;
                case 92: // deeplink 唤起
                    list = links.getDeepLinkLinks();
                    break;
                case 93: // 打开落地页
                    list = links.getLandingPageLinks();
                    break;
                default:
                    break;
            }
        }
        return list == null ? Collections.<String>emptyList() : list;
    }
}
