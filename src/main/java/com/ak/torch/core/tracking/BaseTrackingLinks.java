/*
 * Base for TrackingLinks implementations; it keeps the ad JSON they are parsed from for subclasses
 * to read.
 */
package com.ak.torch.core.tracking;

import com.ak.torch.base.bean.TrackingLinks;

import org.json.JSONObject;

/**
 * 由广告 JSON 解析出的各事件上报链接
 */
public abstract class BaseTrackingLinks implements TrackingLinks {
    // 解析来源
    protected final JSONObject source;

    protected BaseTrackingLinks(JSONObject json) {
        source = json;
    }
}
