/*
 * Requests unified native ads from the GDT SDK for one configured slot and turns each returned
 * item into a GdtSdkSemiNativeActAdapter handed to the caller's listener. The constructor captures
 * the config, activity, listener and video option, and request() creates a NativeUnifiedAD with
 * this object as its callback, so the SDK later answers through onADLoaded or onNoAD. Both
 * callbacks skip delivery when the listener is null and pick the delivery thread the same way.
 * Every created adapter shares the same config, weak activity reference and video option.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;
import android.os.Looper;

import com.ak.concurrent.dispatch.Task;
import com.ak.base.app.AppContext;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plgdtsdk.adapter.act.GdtSdkSemiNativeActAdapter;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GdtSdkSemiNativeRequestAdapter implements AdRequest, NativeADUnifiedListener {
    private TorchVideoOption videoOption;
    private AdConfig adInfo;
    /**
     * Held weakly so a pending request does not keep the Activity alive; the same reference object
     * is passed to every created ad adapter, which may therefore find it cleared.
     */
    private WeakReference<Activity> activityRef;
    AdRequestListener<List<TorchSemiNativeAd>> listener;

    public GdtSdkSemiNativeRequestAdapter(Activity activity, AdConfig info,
                                          AdRequestListener<List<TorchSemiNativeAd>> adListener,
                                          TorchVideoOption options) {
        activityRef = new WeakReference<>(activity);
        this.adInfo = info;
        videoOption = options;
        listener = adListener;
    }

    @Override
    public void request() {
        // The SDK gets the application context, not the Activity; appId and posId come from the
        // config's material, and passing this registers the result callbacks.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(AppContext.getContext(),
                adInfo.getAdMaterial().getAppId(),
                adInfo.getAdMaterial().getPosId(), this);
        nativeUnifiedAD.setBrowserType(BrowserType.Inner);
        nativeUnifiedAD.setMaxVideoDuration(60);
        // The Default confirm policy is applied only when a direct-download network type has been
        // set through TorchAd.directDownloadNetworkType; otherwise the SDK's own policy is left as
        // is.
        if (Core.getInstance().getDirectDownloadNetworkType() != null)
            nativeUnifiedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // The number of ads asked for comes from the config's getAdCount, called with 10.
        nativeUnifiedAD.loadData(adInfo.getAdCount(10));
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // Built as a raw list and handed to AdListResult as is; an empty SDK list yields an empty
        // result that is still reported through onSuccess.
        final List adapters = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
            adapters.add(new GdtSdkSemiNativeActAdapter(adInfo, activityRef, list.get(i), videoOption));
        if (listener != null) {
            // On the main thread, delivery goes through Task.runOnUiThread; on any other thread
            // the listener is called directly on that thread. The adapters list is final so the
            // anonymous Callable can read it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Task.runOnUiThread(new Callable<Void>() {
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

    @Override
    public void onNoAD(final AdError adError) {
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Task.runOnUiThread(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // The SDK error's code and message are forwarded unchanged, with the same
                        // thread choice as onADLoaded; adError is final so the Callable can
                        // capture it.
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        return null;
                    }
                });
            } else {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }
    }
}
