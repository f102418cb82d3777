/*
 * Entry point for semi-native ad requests. It keeps the config, callback and video option, and
 * holds the activity through a WeakReference. On request it starts a new NativeAdLoader whose
 * results SemiNativeAdListener wraps, and the fields are package-visible for that listener.
 */
package com.ak.torch.plgdtapi.loader;

import android.app.Activity;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;

import java.lang.ref.WeakReference;
import java.util.List;

public final class SemiNativeAdLoader implements AdRequest {
    TorchVideoOption videoOption;
    WeakReference<Activity> activityRef;
    AdConfig adConfig;
    AdRequestListener<List<TorchSemiNativeAd>> callback;

    public SemiNativeAdLoader(Activity activity, AdConfig adConfig, AdRequestListener<List<TorchSemiNativeAd>> callback, TorchVideoOption videoOption) {
        activityRef = new WeakReference<>(activity);
        this.adConfig = adConfig;
        this.callback = callback;
        this.videoOption = videoOption;
    }

    @Override
    public final void request() {
        //启动广告加载器
        new NativeAdLoader(adConfig, new SemiNativeAdListener(this)).request();

    }

}
