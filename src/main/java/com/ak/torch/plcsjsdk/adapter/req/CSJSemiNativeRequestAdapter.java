/*
 * Requests a batch of feed ads from the openadsdk SDK and hands them to the listener as
 * TorchSemiNativeAd adapters. request() initialises the SDK in one TaskFlow step, then in a second
 * step checks the init flag and the position id before calling loadFeedAd with this object as the
 * listener. Success and failure reach the same AdRequestListener; when a callback arrives on the
 * main thread the listener call is deferred through TaskFlow.post, otherwise it runs on the
 * calling thread.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;
import com.ak.task.flow.TaskFlow;
import com.ak.task.flow.TaskStep;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plcsjsdk.adapter.act.CSJSemiNativeActAdapter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CSJSemiNativeRequestAdapter implements AdRequest, TTAdNative.FeedAdListener {

    /**
     * Held weakly so the pending request does not keep the activity alive; it is passed on to each
     * created ad adapter.
     */
    private WeakReference<Activity> activityRef;
    AdConfig adBean;
    /**
     * Passed through unchanged to every CSJSemiNativeActAdapter built from the results.
     */
    private TorchVideoOption videoOption;
    AdRequestListener<List<TorchSemiNativeAd>> listener;
    TTAdNative adNative;

    public CSJSemiNativeRequestAdapter(Activity activity, AdConfig adBean, final AdRequestListener<List<TorchSemiNativeAd>> listener,
                                       TorchVideoOption videoOption) {
        this.activityRef = new WeakReference<>(activity);
        this.adBean = adBean;
        this.videoOption = videoOption;
        this.listener = listener;
    }

    @Override
    public void request() {
        Logger.debug("CSJSemiNativeRequestAdapter need request");
        TaskFlow.start(new Callable<Void>() {
            @Override
            public Void call() {
                if (!CSJConfig.isCSJInit) {
                    CSJConfig.initSDK(adBean.getAdMaterial().getAppId());
                }
                return null;
            }
        }).next(new TaskStep<Void, Object>() {
            @Override
            public Object then(final TaskFlow<Void> task) {
                if (CSJConfig.isCSJInit) {
                    Logger.debug("CSJSemiNativeRequestAdapter  request");
                    // The loader is built from AppContext rather than the held activity, so this
                    // request does not depend on the activity being alive.
                    adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
                    String codeId = adBean.getAdMaterial().getPosId();
                    // A null or empty position id is reported as an error without contacting the
                    // SDK.
                    if (TextUtils.isEmpty(codeId)) {
                        onError(11090000, "配置请求的广告位为空");
                    } else {
                        // The ad count comes from the config via getAdCount with 3 passed in, and
                        // images are requested at 640x320.
                        AdSlot adSlot = new AdSlot.Builder()
                                .setCodeId(codeId)
                                .setSupportDeepLink(true)
                                .setImageAcceptedSize(640, 320)
                                .setAdCount(adBean.getAdCount(3))
                                .build();
                        adNative.loadFeedAd(adSlot, CSJSemiNativeRequestAdapter.this);
                    }
                } else {
                    onError(11090000, "CSJ init failed");
                }
                return null;
            }
        });
    }

    @Override
    public void onError(final int code, final String message) {
        // With a null listener the error is dropped.
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TaskFlow.post(new Callable<Void>() {
                    @Override
                    public Void call() {
                        listener.onError(code, message);
                        return null;
                    }
                });
            } else {
                listener.onError(code, message);
            }
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        // Each returned feed ad becomes one adapter in the same order, sharing adBean, the
        // activity reference and videoOption; an empty list still yields a success with an empty
        // result.
        final List adapters = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            adapters.add(new CSJSemiNativeActAdapter(adBean, activityRef, list.get(i), videoOption));
        }
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TaskFlow.post(new Callable<Void>() {
                    @Override
                    public Void call() {
                        listener.onSuccess(new AdRequestListener.AdListResult(adapters));
                        return null;
                    }
                });
            } else {
                listener.onSuccess(new AdRequestListener.AdListResult(adapters));
            }
        }
    }
}
