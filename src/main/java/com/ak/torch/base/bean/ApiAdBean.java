/*
 * Base for an ad parsed from one server JSON object: it keeps the raw JSON and request info and
 * builds its AdItem once, in the constructor, through the subclass's createAdItem; getKey
 * delegates to that item.
 */
package com.ak.torch.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API 广告（AK、广点通API）：保留原始 JSON，由子类解析为 AdItem
 */
public abstract class ApiAdBean {
    protected RequestInfo requestInfo;
    protected JSONObject json;
    private final AdItem adItem;

    public ApiAdBean(JSONObject json) throws JSONException {
        this(null, json);
    }

    public ApiAdBean(RequestInfo requestInfo, JSONObject json) throws JSONException {
        this.requestInfo = requestInfo;
        this.json = json;
        // requestInfo and json are assigned first because createAdItem runs during construction
        // and may read them; subclass fields are not yet initialized at this point.
        adItem = createAdItem(json);
    }

    protected abstract AdItem createAdItem(JSONObject json) throws JSONException;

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
