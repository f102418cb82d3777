/*
 * Keeps an ad's material as one JSONObject, with typed accessors mapped to fixed short keys such
 * as "desc" for the description and "contentimg" for the main image. Setters write through
 * JsonUtils, so a rejected value is logged rather than thrown, and getters use optString, giving
 * an empty string for a missing key. toJson hands out a copy, optionally with the video URL
 * replaced by the locally cached file.
 */
package com.ak.torch.base.bean;

import android.text.TextUtils;

import com.ak.base.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告素材，内容保存在 JSON 中（即广告的 content）
 */
public final class AdBean {
    private final JSONObject json;

    public AdBean() {
        this(null);
    }

    public AdBean(JSONObject content) {
        // A passed object is used directly, so later setter calls also change the caller's
        // JSONObject.
        json = content == null ? new JSONObject() : content;
    }

    private void put(String key, Object value) {
        JsonUtils.put(json, key, value);
    }

    public String getKey() {
        // No setter exists for key; it only comes from the content passed in.
        return json.optString("key");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public String getDescription() {
        return json.optString("desc");
    }

    public void setDescription(String desc) {
        put("desc", desc);
    }

    // 主图
    public void setImageUrl(String url) {
        put("contentimg", url);
    }

    public void setImg2Url(String url) {
        put("img2", url);
    }

    // 多图：[{"url":..}, ..]
    public void setImageList(JSONArray list) {
        // Stored as the given array, not copied.
        put("imgs", list);
    }

    // 素材（图片或视频）的宽高
    public void setImageWidth(int width) {
        put("w", width);
    }

    public void setImageHeight(int height) {
        put("h", height);
    }

    // 广告自身的图标
    public void setIconUrl(String url) {
        put("icon", url);
    }

    // 广告来源的标识
    public void setAdSourceIcon(String url) {
        put("source_logo", url);
    }

    public void setAdSourceName(String name) {
        put("source_name", name);
    }

    // 渠道：1 AK，2 广点通API，4 OPPO，6 广点通SDK，9 穿山甲
    public void setAdSourceId(int node) {
        put("source_id", node);
    }

    public void setButtonText(String text) {
        put("btntext", text);
    }

    public void setVideoUrl(String url) {
        put("video", url);
    }

    // 视频文件的 MD5，缓存后校验
    public void setVideoMd5(String md5) {
        put("video_md5", md5);
    }

    // 视频时长，秒
    public void setDuration(int duration) {
        put("duration", duration);
    }

    // 视频已缓存到本地的路径
    public void setLocalPath(String path) {
        put("local_path", path);
    }

    /**
     * @param local true 时，已缓存的视频以本地文件地址给出
     */
    public JSONObject toJson(boolean local) {
        JSONObject copy;
        try {
            // Copies by serializing and reparsing, so changes to the copy never reach the stored
            // content; a parse failure yields an empty object.
            copy = new JSONObject(json.toString());
        } catch (JSONException e) {
            copy = new JSONObject();
        }
        String path = json.optString("local_path");
        if (local && !TextUtils.isEmpty(path)) {
            JsonUtils.put(copy, "video", "file://" + path);
        }
        return copy;
    }
}
