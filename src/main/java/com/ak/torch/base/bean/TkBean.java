/*
 * Mutable public-field holder for a promoted app's package, name, download address, version and
 * extra JSON, filled field by field.
 */
package com.ak.torch.base.bean;

import org.json.JSONObject;

/**
 * 广告推广的应用信息
 */
public final class TkBean {
    public String packageName;
    public String appName;
    public String downloadUrl;
    public int versionCode;
    public JSONObject appInfo;
    // 落地页或点击地址
    public String path;
    public JSONObject extra;
}
