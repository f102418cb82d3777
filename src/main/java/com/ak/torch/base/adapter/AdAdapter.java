package com.ak.torch.base.adapter;

import org.json.JSONObject;

/**
 * 单条广告的适配接口
 */
public interface AdAdapter {
    /**
     * 广告内容（素材）JSON
     */
    JSONObject getContent();
}
