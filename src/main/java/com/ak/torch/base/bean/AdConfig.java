/*
 * Collects one ad request's settings: setters for the ad space, mode and load type return this for
 * chaining, and derived getters combine the ad space, express size and current strategy item.
 * Style, template, extra data and request info are read from the strategy item at call time, so
 * they follow whichever item was set last.
 */
package com.ak.torch.base.bean;

import com.ak.base.app.AppContext;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONObject;

/**
 * 一次广告请求的配置：广告类型、广告位，以及正在请求的策略项
 */
public final class AdConfig {
    // 1 原生，3 半原生，4 模版，5 原生开屏，6 渲染开屏，8 激励视频
    private int adType;
    private TorchAdSpace adSpace;
    /**
     * mode and loadType are only written through their chaining setters; nothing in this class
     * reads them.
     */
    private int mode, loadType, screenOrientation;
    private ExpressAdSize expressAdSize;
    /**
     * Volatile, so an item set on one thread is seen by readers on others.
     */
    private volatile AdMaterial adMaterial;
    private String requestId;

    public AdConfig(int adType) {
        this.adType = adType;
    }

    public AdConfig setAdSpace(TorchAdSpace adSpace) {
        this.adSpace = adSpace;
        return this;
    }

    public TorchAdSpace getAdSpace() {
        return adSpace;
    }

    public String getAdSpaceId() {
        // Null when no ad space has been set.
        return adSpace == null ? null : adSpace.getmAdSpaceId();
    }

    public AdConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public AdConfig setLoadType(int loadType) {
        this.loadType = loadType;
        return this;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public ExpressAdSize getExpressAdSize() {
        return expressAdSize;
    }

    public void setExpressAdSize(ExpressAdSize expressAdSize) {
        this.expressAdSize = expressAdSize;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public void setAdMaterial(AdMaterial adMaterial) {
        this.adMaterial = adMaterial;
    }

    // 正在请求的渠道
    public int getDspNode() {
        // 0 until a strategy item is set.
        return adMaterial == null ? 0 : adMaterial.node;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    // 请求个数：广告位设置的个数，未设置时为 def
    public int getAdCount(int def) {
        // No ad space, or a count of 0 or less, falls back to def: getmAdNum 3 gives 3, while 0
        // gives def.
        return adSpace != null && adSpace.getmAdNum() > 0 ? adSpace.getmAdNum() : def;
    }

    // 模版广告的大小，或广告位的第一个尺寸
    public int[] getAdSize() {
        if (expressAdSize != null) {
            // An express size takes priority over the ad space sizes and is returned in pixels.
            return new int[]{expressAdSize.getWidthPx(), expressAdSize.getHeightPx()};
        }
        // Takes w and h from the first entry of the ad space's size array; missing keys read as 0,
        // and no ad space or no sizes give {0, 0}.
        JSONObject first = adSpace == null || adSpace.getmSizes() == null ? null : adSpace.getmSizes().optJSONObject(0);
        return first == null ? new int[]{0, 0} : new int[]{first.optInt("w"), first.optInt("h")};
    }

    // 策略项随请求带回上报的数据
    public JSONObject getExtraInfo() {
        return adMaterial == null ? null : adMaterial.strategyExt;
    }

    // 广告样式：7 开屏
    public int getAdStyle() {
        // The strategy extra may override; otherwise adType 5 or 6 gives 7 and every other type
        // gives 1.
        return ext("ad_style", adType == 5 || adType == 6 ? 7 : 1);
    }

    // 模版：4 可一次请求多条
    public int getTemplateId() {
        // Defaults to 1 for types 5, 6 and 8 and to 4 for all others, unless the strategy extra
        // sets template_id.
        return ext("template_id", adType == 5 || adType == 6 || adType == 8 ? 1 : 4);
    }

    private int ext(String key, int def) {
        JSONObject ext = getExtraInfo();
        // optInt with def means a missing or non-numeric value also yields def.
        return ext == null ? def : ext.optInt(key, def);
    }

    public String getAppName() {
        // The label comes from the application info through the package manager; String.valueOf
        // turns the CharSequence into a String.
        return String.valueOf(AppContext.getContext().getApplicationInfo().loadLabel(AppContext.getContext().getPackageManager()));
    }

    public RequestInfo getRequestInfo() {
        return getRequestInfo(0);
    }

    // 应答中第 index 条广告的请求信息
    public RequestInfo getRequestInfo(int index) {
        // Reads appId and posId directly from adMaterial, so a strategy item must be set first;
        // each call stamps the current time.
        return new RequestInfo(adMaterial.appId, getAppName(), adMaterial.posId, getAdSpaceId(),
                TimeUtils.now(), index, getAdStyle(), getTemplateId(), getExtraInfo());
    }
}
