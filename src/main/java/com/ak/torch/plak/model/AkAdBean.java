/*
 * Parses an AK ad item with GdtAdData, the same parser the other API channel uses, then marks its
 * material with source id 1 and the name "AK".
 */
package com.ak.torch.plak.model;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.bean.AdItem;
import com.ak.torch.base.bean.RequestInfo;
import com.ak.torch.plgdtapi.model.GdtAdData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AK 广告：条目与广点通 API 广告同一格式，由 GdtAdData 解析，来源标为 AK
 */
public final class AkAdBean extends ApiAdBean {

    public AkAdBean(JSONObject adInfo) throws JSONException {
        super(adInfo);
    }

    public AkAdBean(JSONObject adInfo, @NonNull RequestInfo requestInfo) throws JSONException {
        super(requestInfo, adInfo);
    }

    @Override
    @NonNull
    protected AdItem createAdItem(JSONObject adInfo) throws JSONException {
        // requestInfo is readable here because the base constructor sets it before calling
        // createAdItem; with the one-argument constructor it is null.
        GdtAdData adData = new GdtAdData(adInfo, requestInfo);
        adData.getMaterial().setAdSourceId(1);
        adData.getMaterial().setAdSourceName("AK");
        return adData;
    }
}
