/*
 * Opens a native ad's landing page directly by starting the shell's TorchActivity with the ad
 * content, key and position as extras.
 */
package com.ak.torch.core.loader.view.reward;

import android.content.Intent;

import com.ak.base.app.AppContext;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.core.ad.TorchNativeAd;

/**
 * 落地页直跳工具类
 */
public final class RewardLandingLauncher {
    public TorchNativeAd nativeAd;
    private RewardViewListener listener;
    private int position = 0;

    public RewardLandingLauncher(TorchNativeAd nativeAd, int position, RewardViewListener listener) {
        this.nativeAd = nativeAd;
        this.listener = listener;
        this.position = position;
    }

    public final void launch() {
        // The ad content is wrapped in an AdBean and serialised with toJson(false) for the content
        // extra.
        AdBean adBean = new AdBean(nativeAd.getContent());
        Intent intent = new Intent();
        intent.putExtra("type", 2);
        intent.putExtra("content", adBean.toJson(false).toString());
        intent.putExtra("key", nativeAd.getKey());
        intent.putExtra("o", position);
        // The listener is handed over through a static field on LandingPageCallbacks, so each
        // launch replaces the previous one.
        LandingPageCallbacks.listener = listener;
        intent.setClassName(AppContext.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");
        intent.putExtra("WindowFlags", 0x400);
        // NEW_TASK is required because the intent is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        AppContext.getContext().startActivity(intent);
    }
}
