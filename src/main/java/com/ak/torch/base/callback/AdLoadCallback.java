package com.ak.torch.base.callback;

import com.ak.torch.base.bean.AdBean2;

import org.json.JSONObject;

import java.util.List;

/**
 * API 广告的请求结果
 */
public interface AdLoadCallback {
    void onAdLoaded(List<AdBean2> dataList);

    void onError(int code, String msg);

    // 服务端的原始应答
    void onJsonResult(JSONObject json);
}
