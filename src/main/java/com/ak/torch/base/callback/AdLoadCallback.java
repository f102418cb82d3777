/*
 * Receives the outcome of one API ad request: the parsed ads, or an error code and message, plus
 * the raw server JSON.
 */
package com.ak.torch.base.callback;

import com.ak.torch.base.bean.ApiAdBean;

import org.json.JSONObject;

import java.util.List;

/**
 * API 广告的请求结果
 */
public interface AdLoadCallback {
    void onAdLoaded(List<ApiAdBean> dataList);

    void onError(int code, String msg);

    // 服务端的原始应答
    void onJsonResult(JSONObject json);
}
