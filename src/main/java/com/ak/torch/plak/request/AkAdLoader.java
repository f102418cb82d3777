/*
 * Channel 1 request: builds a JSON body from the app key, the ad material and the config, posts it
 * to the server's /ak path, and turns the reply into AkAdBean items. A non-zero code in the reply
 * becomes an error that carries the server's message. Items that fail to parse are logged and
 * skipped, and a reply with no usable item becomes error 11010001.
 */
package com.ak.torch.plak.request;

import com.ak.base.log.Logger;
import com.ak.base.utils.JsonUtils;
import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdResult;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.response.AdResponse;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.core.loader.ApiAdLoader;
import com.ak.torch.plak.model.AkAdBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AK 广告请求：POST {serverUrl}/ak，应答 {"code":0,"ads":[..]}
 */
public final class AkAdLoader extends ApiAdLoader {

    public AkAdLoader(AdConfig adConfig, String slotId) {
        super(adConfig, slotId);
    }

    @Override
    public byte[] buildRequestBody() {
        // AdConfig must supply a material and a size array of at least two entries, width first
        // and then height.
        AdMaterial material = adConfig.getAdMaterial();
        int[] size = adConfig.getAdSize();
        JSONObject body = new JSONObject();
        JsonUtils.put(body, "app_key", TorchConfig.appKey);
        JsonUtils.put(body, "pos_id", material.getPosId());
        JsonUtils.put(body, "space_id", material.spaceId);
        JsonUtils.put(body, "count", adConfig.getAdCount(1));
        JsonUtils.put(body, "width", size[0]);
        JsonUtils.put(body, "height", size[1]);
        JsonUtils.put(body, "ad_type", adConfig.getAdType());
        JsonUtils.put(body, "request_id", adConfig.getRequestId());
        // getBytes uses the platform default charset, which on Android is UTF-8.
        return body.toString().getBytes();
    }

    @Override
    public AdResponse parseResponse(byte[] bytes) {
        AdResponse adResponse = new AdResponse();
        List<ApiAdBean> responseList = new ArrayList<>();
        try {
            JSONObject responseObject = new JSONObject(new String(bytes));
            // A missing code reads as -1, so a reply without a code is treated as an error.
            int code = responseObject.optInt("code", -1);
            if (code != 0) {
                adResponse.result = buildMessageError(code, "请求出错 code:" + code + " " + responseObject.optString("msg"));
                return adResponse;
            }
            JSONArray ads = responseObject.optJSONArray("ads");
            // Each item gets the request info for its own index; a missing ads array gives no
            // items and ends in the empty error below.
            for (int i = 0; ads != null && i < ads.length(); i++) {
                JSONObject object = ads.optJSONObject(i);
                try {
                    responseList.add(new AkAdBean(object, adConfig.getRequestInfo(i)));
                } catch (JSONException e) {
                    Logger.warn(e);
                    reportParseError(11010003, String.valueOf(object), e);
                }
            }
            if (responseList.isEmpty()) {
                adResponse.result = buildEmptyError(11010001);
                return adResponse;
            }
            adResponse.result = buildResult(new AdResult<List<ApiAdBean>>(), 0, "", responseList);
        } catch (JSONException e) {
            Logger.warn(e);
            // A reply that is not a JSON object gives 11010004.
            adResponse.result = buildError(11010004);
        }
        return adResponse;
    }

    @Override
    public String getApiUrl() {
        return TorchConfig.server("/ak");
    }

    @Override
    public int getAdType() {
        // Channel number 1, the same as the source id that AkAdBean sets.
        return 1;
    }
}
