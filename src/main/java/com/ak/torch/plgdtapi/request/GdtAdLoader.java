/*
 * Requests Gdt ads and parses the reply into GdtAd beans. buildRequestBody uses the inner
 * RequestBuilder to form a key=value body whose sections are URL-encoded JSON, and parseResponse
 * checks ret, data, the pos entry and its list before turning each ad into a GdtAd. With deep
 * links enabled, ads rejected by install-state targeting are dropped, and their IDs go into the
 * static lastAdIds map. Later requests for the same pos ID send those IDs back as last_ad_ids, so
 * the map carries state from one request to the next across all loader instances.
 */
package com.ak.torch.plgdtapi.request;

import android.os.Build;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.crypto.Md5;
import com.ak.base.log.Logger;
import com.ak.base.utils.AppUtils;
import com.ak.base.utils.DisplayUtils;
import com.ak.base.utils.NetworkUtils;
import com.ak.base.utils.SdkUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.RequestInfo;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.response.AdResponse;
import com.ak.torch.core.loader.ApiAdLoader;
import com.ak.torch.plgdtapi.model.GdtAd;
import com.ak.torch.plgdtapi.model.GdtAdData;
import com.lucan.ajtools.annotations.AJDebug;
import com.lucan.ajtools.tag.AJTag;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GdtAdLoader extends ApiAdLoader {
    /**
     * Maps a pos ID to a comma-joined list of ad IDs; this class only appends to it and never
     * removes entries.
     */
    private static Map<String, StringBuilder> lastAdIds = new HashMap<>();
    private boolean deepLinkEnabled = false;

    public GdtAdLoader(AdConfig adConfig, String slotId) {
        super(adConfig, slotId);
        JSONObject object = adConfig.getAdMaterial().extraConfig;
        if (object != null) {
            // Deep links are on only when extraConfig holds dp_open equal to 1; a missing
            // extraConfig or any other value leaves them off.
            deepLinkEnabled = object.optInt("dp_open", 0) == 1;
        }
    }

    @Override
    public byte[] buildRequestBody() {
        try {
            // On an encoding or JSON failure the stack trace is printed and the body is null.
            return new RequestBuilder().buildParams();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AdResponse parseResponse(byte[] bytes) {
        AdResponse adResponse = new AdResponse();
        com.ak.torch.base.bean.AdResult<List<ApiAdBean>> adResult = new com.ak.torch.base.bean.AdResult<>();
        List<ApiAdBean> responseList = new ArrayList<>();
        try {
            // The reply bytes are decoded with the platform default charset.
            JSONObject responseObject = new JSONObject(new String(bytes));
            int ret = responseObject.optInt("ret", -1);
            String msg = responseObject.optString("msg");
            // Any ret other than 0, including a missing ret read as -1, ends parsing with an error
            // message that carries ret and msg.
            if (ret != 0) {
                String rpt = String.valueOf(ret);
                StringBuilder sb = new StringBuilder().append("请求出错 ");
                if (!rpt.isEmpty()) {
                    sb.append(" rpt:" + rpt);
                }
                if (!msg.isEmpty()) {
                    sb.append(" msg:" + msg);
                }
                adResponse.result = buildMessageError(11020006, sb.toString());
                return adResponse;
            }

            Logger.info("广告数据开始解析");

            // A missing data object or pos entry gives error 11020005, and a missing list gives an
            // empty-result error with the same code.
            JSONObject data = responseObject.optJSONObject("data");
            if (null == data) {
                adResponse.result = buildError(11020005);
                return adResponse;
            }

            // Ads are looked up under the pos ID string taken from the ad config.
            JSONObject posData = data.optJSONObject(adConfig.getAdMaterial().getPosId());
            if (null == posData) {
                adResponse.result = buildError(11020005);
                return adResponse;
            }

            JSONArray list = posData.optJSONArray("list");
            if (null == list) {
                adResponse.result = buildEmptyError(11020005);
                return adResponse;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = list.optJSONObject(i);
                // Null entries and objects with no keys are skipped without reporting.
                if (null == object || !object.keys().hasNext()) {
                    continue;
                }
                try {
                    // Each ad gets its own RequestInfo with its list index i and the current time.
                    RequestInfo requestInfo = new RequestInfo(adConfig.getAdMaterial().getAppId(),
                            adConfig.getAppName(), adConfig.getAdMaterial().getPosId(), slotId,
                            TimeUtils.now(), i, adConfig.getAdStyle(), adConfig.getTemplateId(), adConfig.getExtraInfo());
                    GdtAd gdtAd = new GdtAd(object, requestInfo);
                    // Install-state filtering applies only when deep links are enabled; otherwise
                    // every parsed ad is kept.
                    boolean filtered = deepLinkEnabled ? isFilteredByRelation(gdtAd) : false;
                    if (filtered) {
                        String posId = adConfig.getAdMaterial().getPosId();
                        String adId = gdtAd.getAdItem().getAdId();
                        if (!lastAdIds.containsKey(posId)) {
                            lastAdIds.put(posId, new StringBuilder());
                        }
                        StringBuilder sb = lastAdIds.get(posId);
                        if (TextUtils.isEmpty(sb.toString())) {
                            sb.append(adId);
                        } else if (!("," + sb + ",").contains("," + adId + ",")) {
                            sb.append(",").append(adId);
                        }
                    } else {
                        responseList.add(gdtAd);
                    }

                } catch (JSONException e) {
                    // A JSON failure in one ad is logged and reported with that ad's JSON, and
                    // parsing continues with the next entry.
                    Logger.warn(e);
                    Logger.info("单条广告数据解析异常");
                    reportParseError(11020003, object.toString(), e);
                }
            }
            Logger.info("广告数据解析完毕:" + responseList.size() + "");

            // When every ad was skipped, filtered or failed, the result is an empty-result error
            // instead of an empty list.
            if (responseList.isEmpty()) {
                adResponse.result = buildEmptyError(11020007);
                return adResponse;
            }
            adResponse.result = buildResult(adResult, 0, "", responseList);
        } catch (JSONException e) {
            // A reply that is not valid top-level JSON gives error 11020004.
            Logger.warn(e);
            adResponse.result = buildError(11020004);
        }
        return adResponse;
    }

    /**
     * An ad that targets users by install state is dropped when the install state
     * of its package does not match the target.
     */
    private static boolean isFilteredByRelation(GdtAd gdtAd) {
        // The cast relies on GdtAd.createAdItem returning a GdtAdData; relation_target 1 drops the
        // ad when its package is installed, 2 drops it when the package is not installed, and any
        // other value keeps it.
        GdtAdData adData = (GdtAdData) gdtAd.getAdItem();
        boolean installed = AppUtils.isInstalled(adData.getAdInfo().packageName);
        switch (adData.getRelationTarget()) {
            case 1:
                return installed;
            case 2:
                return !installed;
            default:
                return false;
        }
    }

    @Override
    public String getApiUrl() {
        return TorchConfig.gdtApiUrl;
    }

    @Override
    public int getAdType() {
        return 2;
    }

    private final class RequestBuilder {
        /**
         * Reads the outer loader's adConfig, deepLinkEnabled and the shared lastAdIds while it
         * builds the body.
         */
        @AJDebug(type = AJTag.STRING, value = "com.test.android")
        private String packageName = AppContext.getContext().getPackageName();

        private RequestBuilder() {
        }

        /**
         * Sections join as
         * "api_version=3.2&support_https=1&pos=...&media=...&device=...&network=...&geo=...", with
         * each JSON section URL-encoded in UTF-8; geo passes false, so no & follows it.
         */
        public final byte[] buildParams() throws UnsupportedEncodingException, JSONException {
            StringBuilder builder = new StringBuilder();
            appendParam(builder, "api_version", "3.2", true);
            appendParam(builder, "support_https", 1, true);
            appendParam(builder, "pos", URLEncoder.encode(buildPosInfo().toString(), "UTF-8"), true);

            JSONObject media = new JSONObject();
            media.put("app_id", adConfig.getAdMaterial().getAppId());
            media.put("app_bundle_id", packageName);
            appendParam(builder, "media", URLEncoder.encode(media.toString(), "UTF-8"), true);

            JSONObject device = new JSONObject();
            device.put("os", "android");
            device.put("os_version", SdkUtils.getOsVersion());
            device.put("model", Build.MODEL);
            device.put("manufacturer", Build.MANUFACTURER);
            // A tablet is sent as device_type 2 and any other device as 1.
            device.put("device_type", SdkUtils.isTablet(AppContext.getContext()) ? 2 : 1);
            device.put("screen_width", DisplayUtils.getWidth());
            device.put("screen_height", DisplayUtils.getHeight());
            device.put("dpi", DisplayUtils.getDpi());
            // An orientation of 1 is sent as 0 and any other value as 90.
            device.put("orientation", DisplayUtils.getOrientation() == 1 ? 0 : 90);
            // The hashed IMEI is included only when imeiPolicy is 0, while the hashed Android ID
            // is always sent, both lowercased.
            if (TorchConfig.imeiPolicy == 0) {
                device.put("imei_md5", Md5.encrypt(SdkUtils.getImei()).toLowerCase());
            }
            device.put("android_id_md5", Md5.encrypt(SdkUtils.getAndroidId()).toLowerCase());

            appendParam(builder, "device", URLEncoder.encode(device.toString(), "UTF-8"), true);

            JSONObject network = new JSONObject();
            int connType = NetworkUtils.getNetworkType();
            // Wi-Fi and Ethernet are both reported as 1, and other network types are passed on
            // unchanged.
            network.put("connect_type", connType == NetworkUtils.NETWORK_WIFI || connType == NetworkUtils.NETWORK_ETHERNET ? 1 : connType);
            network.put("carrier", SdkUtils.getCarrier());

            appendParam(builder, "network", URLEncoder.encode(network.toString(), "UTF-8"), true);

            JSONObject geo = new JSONObject();
            geo.put("coord_time", TimeUtils.now());

            appendParam(builder, "geo", URLEncoder.encode(geo.toString(), "UTF-8"), false);
            // getBytes uses the platform default charset; the URL encoding keeps the section
            // values ASCII.
            return builder.toString().getBytes();
        }

        private StringBuilder appendParam(StringBuilder stringBuilder, String key,
                                          Object value, boolean isJoin) {
            // The value is appended through its string form, and isJoin adds the & separator after
            // it.
            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(value);
            if (isJoin) {
                stringBuilder.append("&");
            }
            return stringBuilder;
        }

        /**
         * 构建posIdObject
         */
        private JSONObject buildPosInfo() throws JSONException {
            JSONObject object = new JSONObject();
            try {
                // A pos ID that does not parse as a long is logged and sent as id 0.
                object.put("id", Long.valueOf(adConfig.getAdMaterial().getPosId()));
            } catch (Throwable e) {
                Logger.error(e);
                object.put("id", 0);
            }
            // Screen size is added only for ad style 7, and only template 4 asks for more than one
            // ad, passing 10 to getAdCount.
            if (adConfig.getAdStyle() == 7) {
                object.put("width", DisplayUtils.getWidth());
                object.put("height", DisplayUtils.getHeight());
            }
            if (adConfig.getTemplateId() == 4) {
                object.put("ad_count", adConfig.getAdCount(10));
            } else {
                object.put("ad_count", 1);
            }
            String posId = adConfig.getAdMaterial().getPosId();
            // last_ad_ids is added only when IDs have been recorded for this pos ID by an earlier
            // parseResponse.
            String lastIds = lastAdIds.containsKey(posId) ? lastAdIds.get(posId).toString() : "";
            if (!TextUtils.isEmpty(lastIds)) {
                object.put("last_ad_ids", lastIds);
            }
            if (deepLinkEnabled) {
                // deep_link_version is sent only when dp_open enabled deep links, matching the
                // filtering in parseResponse.
                object.put("deep_link_version", 1);
            }
            return object;
        }
    }
}
