/*
 * Requests template-rendered express ads through the bytedance openadsdk and returns them to the
 * caller's AdRequestListener. request() starts a TaskFlow whose first task initialises the SDK
 * when CSJConfig.isCSJInit is false. Its next step builds an AdSlot and calls loadNativeExpressAd
 * with this object as the SDK callback. The SDK then answers through onNativeExpressAdLoad or
 * onError, and each loaded ad is wrapped in a CSJExpressActAdapter for the caller.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import android.text.TextUtils;

import com.ak.task.flow.TaskFlow;
import com.ak.task.flow.TaskStep;
import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plcsjsdk.adapter.act.CSJExpressActAdapter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CSJExpressRequestAdapter implements AdRequest, TTAdNative.NativeExpressAdListener {

    private AdRequestListener listener;
    /**
     * Held weakly so a pending request does not keep the Activity reachable; the same reference
     * object is passed to every CSJExpressActAdapter built from a response.
     */
    private WeakReference<Activity> activityRef;
    AdConfig adParams;
    /**
     * Assigned by LoadAdStep on each load, after the init check and slot id check pass.
     */
    TTAdNative adNative;

    public CSJExpressRequestAdapter(Activity activity, AdConfig adConfig, AdRequestListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.adParams = adConfig;
        this.listener = listener;
    }

    @Override
    public void request() {
        Logger.info("CSJExpressRequestAdapter need request");
        // The init task comes first so LoadAdStep reads CSJConfig.isCSJInit only after
        // initialisation has been attempted.
        TaskFlow.start(new InitSdkTask(this))
                .next(new LoadAdStep(this));
    }

    /**
     * 保证CSJ 初始化完毕
     */
    private static class LoadAdStep implements TaskStep<Void, Object> {
        private CSJExpressRequestAdapter adapter;

        LoadAdStep(CSJExpressRequestAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public Object then(TaskFlow<Void> task) {
            Logger.info("CSJExpressRequestAdapter request then");

            // If the flag is still false after InitSdkTask, the request ends with an error and
            // nothing is loaded.
            if (!CSJConfig.isCSJInit) {
                adapter.onError(11090000, "CSJ init failed");
                return null;
            }

            String slotId = adapter.adParams.getAdMaterial().getPosId();
            if (TextUtils.isEmpty(slotId)) {
                adapter.onError(11090000, "CSJExpressRequestAdapter csj req pl space id null");
                return null;
            }

            adapter.adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
            ExpressAdSize adSize = adapter.adParams.getExpressAdSize();
            // The slot carries the position id, the express view size in dp from the config, the
            // count returned by getAdCount with 3 passed in, and a fixed 640x320 image size.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slotId)
                    .setSupportDeepLink(true)
                    .setAdCount(adapter.adParams.getAdCount(3))
                    .setExpressViewAcceptedSize(adSize.getWidthDp(), adSize.getHeightDp())
                    .setImageAcceptedSize(640, 320)
                    .build();

            // The adapter itself is the SDK listener, so results come back through
            // onNativeExpressAdLoad or onError.
            adapter.adNative.loadNativeExpressAd(adSlot, adapter);
            Logger.info("CSJExpressRequestAdapter loadNativeExpressAd");
            return null;
        }
    }

    /**
     * 初始化CSJ配置的异步操作
     */
    private static class InitSdkTask implements java.util.concurrent.Callable<Void> {

        private CSJExpressRequestAdapter adapter;

        InitSdkTask(CSJExpressRequestAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public Void call() {
            if (!CSJConfig.isCSJInit) {
                CSJConfig.initSDK(adapter.adParams.getAdMaterial().getAppId());
            }
            return null;
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (null != listener) {
            listener.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty list is reported as an error rather than as an empty success.
        if (null == list || list.size() == 0) {
            onError(11090000, "CSJExpressRequestAdapter req suc list no ad");
            return;
        }

        List<CSJExpressActAdapter> expressAds = new ArrayList<>();
        for (TTNativeExpressAd ttNativeExpressAd : list) {
            // One wrapper per SDK ad, in list order, each sharing the same config and Activity
            // reference.
            expressAds.add(new CSJExpressActAdapter(adParams, ttNativeExpressAd, activityRef));
        }
        if (null != listener) {
            listener.onSuccess(new AdRequestListener.AdListResult(expressAds));
        }
    }
}
