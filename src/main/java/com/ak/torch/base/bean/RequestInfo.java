/*
 * Immutable record of one API ad request, filled in once by the constructor and read back through
 * getters.
 */
package com.ak.torch.base.bean;

import org.json.JSONObject;

/**
 * 一次 API 广告请求的信息，随每条广告保存
 */
public final class RequestInfo {
    private final String appId, appName, posId, slotId;
    private final long timeStamp;
    private final int index, adStyle, templateId;
    private final JSONObject extra;

    /**
     * Arguments are stored as given with no null or range checks; extra is kept by reference, so
     * later changes to that JSONObject show through this object.
     */
    public RequestInfo(String appId, String appName, String posId, String slotId, long timeStamp,
                       int index, int adStyle, int templateId, JSONObject extra) {
        this.appId = appId;
        this.appName = appName;
        this.posId = posId;
        this.slotId = slotId;
        this.timeStamp = timeStamp;
        this.index = index;
        this.adStyle = adStyle;
        this.templateId = templateId;
        this.extra = extra;
    }

    public String getPosId() {
        return posId;
    }

    // 请求的 Torch 广告位
    public String getSlotId() {
        return slotId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    // 请求的广告样式
    public int getRequestType() {
        return adStyle;
    }
}
