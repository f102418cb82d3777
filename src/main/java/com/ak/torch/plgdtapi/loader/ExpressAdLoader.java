package com.ak.torch.plgdtapi.loader;

import android.app.Activity;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ExpressAdLoader implements AdRequest {
    AdConfig adSpace;
    AdRequestListener<List<TorchExpressAd>> listCallback;
    WeakReference<Activity> activityRef;

    public ExpressAdLoader(Activity activity, AdConfig adSpace, AdRequestListener callback) {
        this.adSpace = adSpace;
        listCallback = callback;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void request() {
        new NativeAdLoader(adSpace, new ExpressAdListListener(this)).request();
    }

}
