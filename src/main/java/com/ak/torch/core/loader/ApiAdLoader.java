/*
 * Base for one channel's API request. Subclasses build the POST body, give the URL and channel
 * number, and turn the response bytes into an AdResponse; the helpers below build the AdResult
 * values those parsers return.
 */
package com.ak.torch.core.loader;

import com.ak.base.log.Logger;
import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdResult;
import com.ak.torch.base.response.AdResponse;

import org.json.JSONException;

import java.util.List;

/**
 * API 广告的请求：组装请求体、解析应答
 */
public abstract class ApiAdLoader {
    protected final AdConfig adConfig;
    protected final String slotId;

    public ApiAdLoader(AdConfig adConfig, String slotId) {
        this.adConfig = adConfig;
        this.slotId = slotId;
    }

    /**
     * Returning null makes AdFetcher report 11020001 without sending anything.
     */
    public abstract byte[] buildRequestBody();

    public abstract AdResponse parseResponse(byte[] bytes);

    public abstract String getApiUrl();

    // 渠道编号
    public abstract int getAdType();

    protected AdResult<List<ApiAdBean>> buildError(int code) {
        return buildMessageError(code, "ad response error");
    }

    protected AdResult<List<ApiAdBean>> buildEmptyError(int code) {
        return buildMessageError(code, "no ad");
    }

    protected AdResult<List<ApiAdBean>> buildMessageError(int code, String msg) {
        return buildResult(new AdResult<List<ApiAdBean>>(), code, msg, null);
    }

    /**
     * Fills and returns the given result; error results always carry null data, which AdFetcher
     * treats as a failure.
     */
    protected AdResult<List<ApiAdBean>> buildResult(AdResult<List<ApiAdBean>> result, int code, String msg, List<ApiAdBean> data) {
        result.code = code;
        result.msg = msg;
        result.data = data;
        return result;
    }

    protected void reportParseError(int code, String content, JSONException e) {
        Logger.error("广告解析失败 " + code + ":" + content, e);
    }
}
