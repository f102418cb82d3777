/*
 * Entry point for express ad requests: request starts a NativeAdLoader, and ExpressAdListListener
 * converts its results and delivers them to listCallback. The activity is kept only through a
 * WeakReference, and the fields are package-visible for that listener.
 */
package com.ak.torch.plgdtapi.loader;

import android.app.Activity;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ExpressAdLoader implements AdRequest {
    AdConfig adConfig;
    AdRequestListener<List<TorchExpressAd>> listCallback;
    WeakReference<Activity> activityRef;

    public ExpressAdLoader(Activity activity, AdConfig adConfig, AdRequestListener callback) {
        this.adConfig = adConfig;
        listCallback = callback;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void request() {
        new NativeAdLoader(adConfig, new ExpressAdListListener(this)).request();
    }

}
