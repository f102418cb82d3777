/*
 * Holds the report parameters for one ad, seeded from an AdConfig by from and refined through
 * chaining setters that return this. Several fields, such as index, interactionType,
 * markPointClickType, screenOrientation and extraInfo, are only written here; requestInfo is read
 * solely as the fallback source of the ad space id.
 */
package com.ak.torch.base.bean;

import com.ak.torch.base.strategy.StrategyData.AdMaterial;

import org.json.JSONObject;

/**
 * 一条广告的上报参数
 */
public final class AdRequestBuilder {
    /**
     * ecpm, index and interactionType hold -1 until their setters run, while markPointClickType
     * starts at 0.
     */
    private int adType, screenOrientation, ecpm = -1, index = -1, interactionType = -1, markPointClickType;
    private String adSpaceId, requestId, clickUrl;
    private AdMaterial adMaterial;
    private JSONObject extraInfo;
    private RequestInfo requestInfo;
    private AdBean adBean;
    private TkBean appInfo;

    /**
     * Copies values out of the config at call time, so later config changes do not reach the
     * builder, although adMaterial and extraInfo still refer to the same objects.
     */
    public static AdRequestBuilder from(AdConfig config) {
        AdRequestBuilder builder = new AdRequestBuilder();
        builder.adType = config.getAdType();
        builder.adSpaceId = config.getAdSpaceId();
        builder.requestId = config.getRequestId();
        builder.adMaterial = config.getAdMaterial();
        builder.screenOrientation = config.getScreenOrientation();
        builder.extraInfo = config.getExtraInfo();
        return builder;
    }

    public int getAdType() {
        return adType;
    }

    public AdRequestBuilder setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    // API 广告没有 AdConfig，取其请求信息里的 Torch 广告位
    public String getAdSpaceId() {
        // An ad space id copied from the config wins; only when it is null does the requestInfo
        // slot id apply, and with neither the result is null.
        return adSpaceId == null && requestInfo != null ? requestInfo.getSlotId() : adSpaceId;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public AdRequestBuilder setAdMaterial(AdMaterial adMaterial) {
        this.adMaterial = adMaterial;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public AdRequestBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    // 广告的点击地址（UrlBuilder.build 的结果，也是广告的标识）
    public String getClickUrl() {
        return clickUrl;
    }

    public AdRequestBuilder setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        return this;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    public AdRequestBuilder setAdBean(AdBean adBean) {
        this.adBean = adBean;
        return this;
    }

    public AdRequestBuilder setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public AdRequestBuilder setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
        return this;
    }

    public int getEcpm() {
        return ecpm;
    }

    public AdRequestBuilder setEcpm(int ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    public AdRequestBuilder setIndex(int index) {
        this.index = index;
        return this;
    }

    public AdRequestBuilder setInteractionType(int interactionType) {
        this.interactionType = interactionType;
        return this;
    }

    public AdRequestBuilder setMarkPointClickType(int markPointClickType) {
        this.markPointClickType = markPointClickType;
        return this;
    }

    public AdRequestBuilder setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public TkBean getAppInfo() {
        return appInfo;
    }

    public AdRequestBuilder setAppInfo(TkBean appInfo) {
        this.appInfo = appInfo;
        return this;
    }
}
