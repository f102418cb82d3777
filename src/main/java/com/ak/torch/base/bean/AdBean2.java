package com.ak.torch.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API 广告（AK、广点通API）：保留原始 JSON，由子类解析为 AdItem
 */
public abstract class AdBean2 {
    protected RequestInfo requestInfo;
    protected JSONObject json;
    private final AdItem adItem;

    public AdBean2(JSONObject json) throws JSONException {
        this(null, json);
    }

    public AdBean2(RequestInfo requestInfo, JSONObject json) throws JSONException {
        this.requestInfo = requestInfo;
        this.json = json;
        adItem = createAdData(json);
    }

    protected abstract AdItem createAdData(JSONObject json) throws JSONException;

    public final AdItem getAdItem() {
        return adItem;
    }

    public final RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public final JSONObject getJson() {
        return json;
    }

    public final String getKey() {
        return adItem.getKey();
    }
}
