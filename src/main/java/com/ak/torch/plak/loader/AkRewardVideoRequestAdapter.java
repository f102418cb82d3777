/*
 * Wraps a RewardAdImpl built from the config, activity and listener and forwards request() to it;
 * the constructor's parameter order matches the array BaseAdRequest builds for ad type 8.
 */
package com.ak.torch.plak.loader;

import android.app.Activity;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plgdtapi.loader.RewardAdImpl;

/**
 * AK 激励视频请求（与广点通 API 同一流程，按渠道向 Torch 服务端请求 AK 广告；宽高与 key 由 AdConfig 给出）
 */
public final class AkRewardVideoRequestAdapter implements AdRequest {
    private final AdRequest loader;

    public AkRewardVideoRequestAdapter(AdConfig config, Activity activity, AdRequestListener listener, int width, int height, String key) {
        loader = new RewardAdImpl(config, activity, listener);
    }

    @Override
    public void request() {
        loader.request();
    }
}
