/*
 * Declares what one parsed API ad exposes: its identifiers, material and click-time info, link and
 * video data, state flags, and hooks for show, click, download and deep-link events alongside the
 * report methods for exposure, clicks and video.
 */
package com.ak.torch.base.bean;

import org.json.JSONObject;

/**
 * API 广告解析后的内容与行为
 */
public interface AdItem {
    String getKey();

    String getAdId();

    AdBean getMaterial();

    // 点击后的应用信息（包名、落地路径等）
    TkBean getAdInfo();

    void setAdInfo(TkBean tkBean);

    int getInteractType();

    int getEcpm();

    int getRequestType();

    int getTemplateType();

    String getDeepLinkUrl();

    String getDownloadUrl();

    String getCustomInvokeUrl();

    String getVideoUrl();

    boolean isDeepLink();

    boolean isAutoPlay();

    boolean isSkippable();

    boolean isValid();

    boolean isExpired();

    int getProgress();

    JSONObject getExtraJson();

    VideoInfo getVideoInfo();

    TrackingLinks getTrackingLinks();

    String decorate(String url);

    void setVideoMode(int videoMode);

    void onSlotChanged(int visibility);

    void onShow();

    void onClick();

    void onDownloadStart();

    void onDownloadFinish();

    void onDeepLinkOpen();

    void reportExposure(boolean isVideo, int adType, String posId);

    void reportClick(int errNo);

    void reportEvent(int eventType);

    void reportVideoEvent();
}
