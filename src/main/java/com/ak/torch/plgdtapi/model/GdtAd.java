/*
 * Gdt ad bean whose createAdItem turns one ad JSON object into a GdtAdData, built with the
 * inherited requestInfo, and keeps that JSON in the inherited json field.
 */
package com.ak.torch.plgdtapi.model;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.bean.AdItem;
import com.ak.torch.base.bean.RequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class GdtAd extends ApiAdBean {


    public GdtAd(JSONObject adInfo) throws JSONException {
        super(adInfo);
    }

    public GdtAd(JSONObject adInfo, @NonNull RequestInfo requestInfo) throws JSONException {
        super(requestInfo, adInfo);
    }

    @Override
    @NonNull
    protected AdItem createAdItem(JSONObject adInfo) throws JSONException {
        // The GdtAdData constructor validates the JSON, so a JSONException for missing image or
        // video material passes out of createAdItem before json is assigned.
        GdtAdData adData = new GdtAdData(adInfo, requestInfo);
        json = adInfo;
        return adData;
    }
}
