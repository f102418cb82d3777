/*
 * Requests native media ads from the ad SDK, turns each returned NativeMediaADData into a
 * GdtSdkNativeAdapterImpl backed by an AdRequestBuilder, and delivers them to the listener as
 * TorchNativeAd objects. request() loads only when isSdkAvailable returns true, and otherwise
 * reports an error at once. onADLoaded builds the wrappers through buildNativeAd and parseAppInfo,
 * keeps them in adapters, and reports success or no-ad. Those success and error callbacks are
 * moved off the main looper. onADStatusChanged searches the stored adapters to turn app download
 * status changes into ApkListener callbacks and tracking events, so it only acts after onADLoaded
 * has run.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.os.Looper;

import com.ak.concurrent.dispatch.Task;
import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;
import com.ak.base.utils.JsonUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.track.TrackEvent;
import com.ak.torch.core.url.UrlBuilder;
import com.ak.torch.plgdtsdk.adapter.act.GdtSdkNativeAdapterImpl;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广点通
 */
public class GdtSdkNativeRequestAdapter implements AdRequest, NativeMediaAD.NativeMediaADListener {
    private AdConfig adParams;
    AdRequestListener<List<TorchNativeAd>> listener;
    /**
     * Filled by onADLoaded and searched by onADStatusChanged; it pairs each SDK ad with its
     * wrapper and that wrapper's download flags.
     */
    private List<GdtSdkNativeAdapterImpl> adapters;


    public GdtSdkNativeRequestAdapter(final AdConfig adParams, final AdRequestListener<List<TorchNativeAd>> listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    @Override
    public void request() {
        // When the check fails, no SDK object is created and the error goes straight to the
        // listener on the calling thread.
        if (isSdkAvailable()) {
            NativeMediaAD nativeMediaAD = new NativeMediaAD(AppContext.getContext(), adParams.getAdMaterial().getAppId(), adParams.getAdMaterial().getPosId(), this);
            nativeMediaAD.setBrowserType(BrowserType.Inner);
            nativeMediaAD.loadAD(adParams.getAdCount(10));
        } else {
            if (null != listener) {
                listener.onError(11080001, "Gdt Required Activity/Service/Permission Not Declared in AndroidManifest.xml");
            }
        }
    }

    /**
     * Wraps a single SDK call. Any Throwable from it, including a class that cannot be loaded, is
     * logged and treated as unavailable, so request() reports an error instead of crashing.
     */
    private static boolean isSdkAvailable() {
        try {
            return com.qq.e.comm.a.a(AppContext.getContext());
        } catch (Throwable error) {
            Logger.error(error);
            return false;
        }
    }

    /**
     * Copies the ad's text, images and type into a fresh AdBean. It then sets eCPM, extra info,
     * click URL and interaction type on a builder made from adParams, and returns that builder for
     * GdtSdkNativeAdapterImpl. App ads also get a TkBean from parseAppInfo when one can be read.
     */
    private AdRequestBuilder buildNativeAd(NativeMediaADData adData) {
        AdRequestBuilder builder = AdRequestBuilder.from(adParams);
        AdBean adBean = new AdBean();

        adBean.setImageUrl(adData.getImgUrl());
        if (adData.getImgList() != null && adData.getImgList().size() > 0) {
            // Each image URL becomes an object with a single "url" key in this JSON array.
            JSONArray array = new JSONArray();
            for (String imgUrl : adData.getImgList()) {
                JSONObject object = new JSONObject();
                JsonUtils.put(object, "url", imgUrl);
                array.put(object);
            }
            adBean.setImageList(array);
            // 228x150 is only a provisional size for multi-image ads. The reflective read below
            // overwrites both values when it succeeds, and optInt yields 0 for a missing pic_width
            // or pic_height.
            adBean.setImageWidth(228);
            adBean.setImageHeight(150);
        }

        try {
            // 反射读取 SDK 内部的广告 JSON 以获取图片尺寸
            Field field = adData.getClass().getDeclaredField("q");
            field.setAccessible(true);
            JSONObject object = (JSONObject) field.get(adData);
            int picWidth = object.optInt("pic_width");
            int picHeight = object.optInt("pic_height");
            adBean.setImageWidth(picWidth);
            adBean.setImageHeight(picHeight);
        } catch (Throwable error) {
            Logger.error(error);
        }
        adBean.setTitle(adData.getTitle());
        adBean.setIconUrl(adData.getIconUrl());
        adBean.setDescription(adData.getDesc());
        adBean.setAdSourceName("广点通");
        adBean.setAdSourceIcon("http://static.cdn.example/gdt/logo.png");
        adBean.setAdSourceId(6);
        int interactionType;
        // App ads get the download label, interaction type 1 and possibly package data; every
        // other ad gets the open label and type 0.
        if (adData.isAPP()) {
            adBean.setButtonText("下载");
            interactionType = 1;
            TkBean tkBean = parseAppInfo(adData);
            if (tkBean != null) {
                builder.setAppInfo(tkBean);
            }
        } else {
            adBean.setButtonText("打开");
            interactionType = 0;
        }
        // The second argument is the description joined with the current time; a null description
        // becomes the text "null" followed by the time.
        String clickUrl = UrlBuilder.build(adParams.getRequestId(), adBean.getDescription() + TimeUtils.now(), interactionType);
        builder.setEcpm(adData.getECPM());
        builder.setExtraInfo(adParams.getExtraInfo());
        builder.setClickUrl(clickUrl).setAdBean(adBean).setExtraInfo(adParams.getExtraInfo()).setInteractionType(interactionType);
        return builder;
    }

    /**
     * Reads the same private JSON as buildNativeAd. When that JSON has an ext entry, it copies
     * pkg_name, appname and appver into a TkBean and into its appInfo JSON as app_pkg, app_name
     * and app_vc, with empty strings and 0 as defaults. Returns null when the JSON is null, has no
     * ext, or anything throws; for example, an ext value that is not an object makes ext null, and
     * the first optString then throws.
     */
    private static TkBean parseAppInfo(NativeMediaADData adData) {
        try {
            Field field = adData.getClass().getDeclaredField("q");
            field.setAccessible(true);
            JSONObject object = (JSONObject) field.get(adData);
            if (object != null && object.has("ext")) {
                JSONObject ext = object.optJSONObject("ext");
                TkBean tkBean = new TkBean();
                JSONObject appInfo = new JSONObject();
                String packageName = ext.optString("pkg_name", "");
                JsonUtils.put(appInfo, "app_pkg", packageName);
                tkBean.packageName = packageName;
                String appName = ext.optString("appname", "");
                JsonUtils.put(appInfo, "app_name", appName);
                tkBean.appName = appName;
                int versionCode = ext.optInt("appver", 0);
                JsonUtils.put(appInfo, "app_vc", versionCode);
                tkBean.versionCode = versionCode;
                tkBean.appInfo = appInfo;
                return tkBean;
            }
        } catch (Throwable error) {
            Logger.error(error);
        }

        return null;
    }

    @Override
    public void onADLoaded(final List<NativeMediaADData> list) {
        // With no listener the loaded list is ignored entirely, so adapters stays unset and later
        // status changes are dropped.
        if (listener != null) {
            if (list != null && list.size() > 0) {
                adapters = new ArrayList<>();
                final List<TorchNativeAd> nativeAds = new ArrayList<>();
                // Null entries are skipped, so a list holding only nulls ends in the no-ad branch
                // below.
                for (NativeMediaADData data : list) {
                    if (data != null) {
                        //视频广告调用preLoadVideo方法提前缓冲
                        if (data.getAdPatternType() == 2) {
                            data.preLoadVideo();
                        }
                        // onADStatusChanged later matches SDK data against each wrapper's adData
                        // field.
                        GdtSdkNativeAdapterImpl nativeAdapter = new GdtSdkNativeAdapterImpl(adParams.getAdMaterial(),
                                buildNativeAd(data), data, 0);
                        adapters.add(nativeAdapter);
                        nativeAds.add(new TorchNativeAd(nativeAdapter));
                    }
                }
                //加载成功但是没有广告数据的情况
                if (nativeAds.size() > 0) {
                    if (listener != null) {
                        // On the main looper the success callback is handed to
                        // Task.runInBackground instead of being called inline; on any other thread
                        // it is called directly.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            Task.runInBackground(new Callable<Void>() {
                                @Override
                                public Void call() {
                                    listener.onSuccess(new AdRequestListener.AdListResult(nativeAds));
                                    return null;
                                }
                            });
                        } else {
                            listener.onSuccess(new AdRequestListener.AdListResult(nativeAds));
                        }
                    }
                } else {
                    onNoAD(new AdError(0, "请求广告长度位" + 0));
                }
            } else {
                onNoAD(new AdError(0, "请求广告长度位" + 0));
            }
        }
    }

    @Override
    public void onADStatusChanged(NativeMediaADData data) {
        // The ApkListener is looked up again on each status change through Core.query. It may be
        // null, and the tracking events below are still sent without it.
        Core.prepare();
        ApkListener apkListener = (ApkListener) Core.query(new Object[]{101});
        Logger.debug("onADStatusChanged:" + data.getAPPStatus() + "  apkListener:" + apkListener);
        if (adapters == null || adapters.size() <= 0) {
            return;
        }
        // Only wrappers whose adData matches the changed SDK data are handled, and the status is
        // read from the wrapper, not from data.
        for (GdtSdkNativeAdapterImpl adapter : adapters) {
            if (!data.equalsAdData(adapter.adData)) {
                continue;
            }
            Set<String> adKeys = new HashSet<>();
            adKeys.add(adapter.getKey());
            // 1: 下载中, 4: 下载失败, 3: 下载完成
            switch (adapter.getAPPStatus()) {
                case 1:
                    // Status 1 with progress 0 marks the start. downloadStarted makes the start
                    // callback and event fire once per wrapper, while any nonzero progress is
                    // forwarded every time; for example, the sequence 0, 0, 35 gives one start
                    // call and one progress call.
                    if (data.getProgress() == 0) {
                        if (!adapter.downloadStarted) {
                            adapter.downloadStarted = true;
                            if (apkListener != null) {
                                apkListener.onApkDownloadStart(adKeys);
                            }
                            new TrackEvent(adapter.getTkBean(), 42, 10000, 0).send();
                        }
                    } else {
                        if (apkListener != null) {
                            apkListener.onApkDownloadProgress(adKeys, data.getProgress());
                        }
                    }
                    break;
                // Failure has no guard flag, so every failed status change repeats the callback
                // and the event. The error text carries the package name from the wrapper's app
                // info.
                case 4:
                    if (apkListener != null) {
                        apkListener.onApkDownloadFailed(adKeys);
                    }
                    new TrackEvent(adapter.getTkBean(), 47, 10000, 0)
                            .setError(11080000, "gdt_download_error:" + adapter.getAPPInfo().optString("pkg_name"))
                            .send();
                    break;
                case 3:
                    // downloadCompleted limits completion to a single callback and event per
                    // wrapper.
                    if (!adapter.downloadCompleted) {
                        adapter.downloadCompleted = true;
                        if (apkListener != null) {
                            apkListener.onApkDownloadCompleted(adKeys);
                        }
                        new TrackEvent(adapter.getTkBean(), 43, 10000, 0).send();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNoAD(final AdError adError) {
        // Same thread rule as onADLoaded: on the main looper the error goes through
        // Task.runInBackground, elsewhere it is delivered inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Task.runInBackground(new Callable<Void>() {
                @Override
                public Void call() {
                    listener.onError(adError.getErrorCode(),
                            adError.getErrorMsg());
                    return null;
                }
            });
        } else {
            listener.onError(adError.getErrorCode(),
                    adError.getErrorMsg());
        }
    }

    /**
     * Clicks, per-item errors, exposures and video-loaded events from the SDK are not forwarded by
     * this class.
     */
    @Override
    public void onADClicked(NativeMediaADData data) {
    }

    @Override
    public void onADError(NativeMediaADData data, AdError error) {

    }

    @Override
    public void onADExposure(NativeMediaADData data) {
    }

    @Override
    public void onADVideoLoaded(NativeMediaADData nativeMediaADData) {
    }
}
