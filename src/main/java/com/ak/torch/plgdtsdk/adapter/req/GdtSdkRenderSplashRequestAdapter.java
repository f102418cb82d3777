/*
 * Requests a splash ad that the SDK fetches and shows itself, either in a supplied container or in
 * the Activity's content view. The constructor prepares a SplashAdCore with a time-based click
 * URL, eCPM -1 and an empty AdBean, plus lifecycle callbacks bound to the Activity. request() then
 * starts the SplashAD with this object as its listener. When the SDK presents the ad, onADPresent
 * attaches app info read by reflection, reports success, notifies the view listener and marks the
 * core as shown. Clicks and dismissal are forwarded to the same core and callbacks.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;
import android.view.ViewGroup;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.adapter.AdAdapter;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.ad.SplashAdCore;
import com.ak.torch.core.loader.splash.SplashLifecycleCallbacks;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.url.UrlBuilder;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 开屏
 */
public class GdtSdkRenderSplashRequestAdapter implements AdRequest, SplashADListener {

    private final ViewGroup container;
    private WeakReference<Activity> activityRef;
    /**
     * Root content view of the Activity. It is used when no container is given, and onADPresent
     * and onADClicked always pass it to adCore.
     */
    private ViewGroup contentView;
    private AdRequestListener listener;
    private SplashAD splashAd;
    private AdConfig adParams;
    private SplashLifecycleCallbacks lifecycleCallbacks;
    TorchAdViewListener viewListener;


    private SplashAdCore adCore;

    public GdtSdkRenderSplashRequestAdapter(AdConfig adParams, Activity activity, ViewGroup container,
                                            AdRequestListener listener, TorchAdViewListener viewListener) {
        this.adParams = adParams;
        this.listener = listener;
        this.viewListener = viewListener;
        this.container = container;
        // The early return leaves activityRef, contentView, adCore and lifecycleCallbacks null;
        // request() detects this through activityRef and never starts the SDK.
        if (activity == null) {
            return;
        }
        this.activityRef = new WeakReference<>(activity);
        contentView = (ViewGroup) activityRef.get().getWindow().getDecorView()
                .findViewById(android.R.id.content);

        AdMaterial material = this.adParams.getAdMaterial();
        AdRequestBuilder requestBuilder = AdRequestBuilder.from(this.adParams);
        String clickUrl = UrlBuilder.build(requestBuilder.getRequestId(), String.valueOf(TimeUtils.now()), -1);
        requestBuilder.setClickUrl(clickUrl);
        requestBuilder.setEcpm(-1);
        requestBuilder.setAdBean(new AdBean());
        adCore = new SplashAdCore(material, requestBuilder, 0);

        lifecycleCallbacks = new GdtSplashActivityLifecycleCallbacks(activityRef.get(), viewListener, adCore);
    }


    @Override
    public void request() {
        if (activityRef == null) {
            Logger.debug("广点通SDK渲染开屏 Activity = null");
            // Reported with code 1 through onNoAD, so the listener receives it as an ordinary load
            // error.
            onNoAD(new AdError(1, "广点通SDK渲染开屏 Activity = null"));
            return;
        }

        splashAd = new SplashAD(activityRef.get(), adParams.getAdMaterial().getAppId(),
                adParams.getAdMaterial().getPosId(), this, 3000);
        //设置拉取时长3秒
        if (container != null) {
            splashAd.fetchAndShowIn(container);
        } else {
            splashAd.fetchAndShowIn(contentView);
        }
    }

    @Override
    public void onADPresent() {
        // App info is set on the core's TkBean before the TorchNativeSplashAd is built and passed
        // on. A failed reflective read still sets a TkBean, just with its fields unset.
        TkBean appInfo = extractAppInfo();
        adCore.getTkBean().setAppInfo(appInfo);

        TorchNativeSplashAd ad = new TorchNativeSplashAd(adCore);
        listener.onSuccess(new AdRequestListener.AdListResult(ad));

        // The view listener's show callback is posted through AppContext.post rather than called
        // inline; onADClicked does the same for clicks.
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                viewListener.onAdShow();
            }
        });
        lifecycleCallbacks.adReady();
        // Show is reported against contentView even when the ad was placed in container.
        adCore.onAdShowed(contentView, false, 0);
    }

    @Override
    public void onADClicked() {
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                viewListener.onAdClick();
            }
        });

        adCore.setClickTkFrom(0);
        adCore.onAdClick(activityRef.get(), contentView);
    }

    @Override
    public void onNoAD(AdError adError) {
        listener.onError(adError.getErrorCode(),
                adError.getErrorMsg());
    }

    @Override
    public void onADDismissed() {
        lifecycleCallbacks.callAdClose();
    }

    /**
     * Follows a chain of private fields, a and then f on the SDK objects, then E on the superclass
     * of the second, to a JSONObject whose ext entry is read for package name, app name and
     * download URL. Any missing field, null value or wrong type throws inside the try and is
     * logged. Because the three TkBean fields are assigned only after every read succeeds, a
     * failure returns a TkBean with none of them set.
     */
    private TkBean extractAppInfo() {
        //splashAd.a.f.E.ext
        TkBean tkBean = new TkBean();
        try {
            Field implField = splashAd.getClass().getDeclaredField("a");
            implField.setAccessible(true);
            Object impl = implField.get(splashAd);
            Field dataField = impl.getClass().getDeclaredField("f");
            dataField.setAccessible(true);
            Object adData = dataField.get(impl);
            Field jsonField = adData.getClass().getSuperclass().getDeclaredField("E");
            jsonField.setAccessible(true);
            Object adJson = jsonField.get(adData);
            JSONObject ext = ((JSONObject) adJson).optJSONObject("ext");
            String packageName = ext.optString("pkg_name");
            String appName = ext.optString("appname");
            String downloadUrl = ext.optString("pkgurl");
            tkBean.packageName = packageName;
            tkBean.appName = appName;
            tkBean.downloadUrl = downloadUrl;
            Logger.debug("GdtSdkRenderSplashRequestAdapter get pkg_name success :" + packageName);
        } catch (Throwable e) {
            Logger.error(e);
        }
        return tkBean;
    }

    /**
     * Closing is driven by onADDismissed through callAdClose, and onDestroyed is overridden to do
     * nothing here.
     */
    private class GdtSplashActivityLifecycleCallbacks extends SplashLifecycleCallbacks {

        public GdtSplashActivityLifecycleCallbacks(Activity activity,
                                                   TorchAdViewListener listener, AdAdapter adapter) {
            super(activity, listener, adapter);
        }

        @Override
        public void onDestroyed() {

        }
    }

    /**
     * Countdown ticks and the SDK exposure callback are not forwarded; showing is reported from
     * onADPresent.
     */
    @Override
    public void onADTick(long l) {
    }

    @Override
    public void onADExposure() {
    }

}
