package com.ak.torch.bridge;

import com.oppo.mobad.api.MobAdManager;

/**
 * 预先初始化 OPPO 广告 SDK
 */
final class GdtCacheTask implements Runnable {
    private final String appId;

    GdtCacheTask(String appId) {
        this.appId = appId;
    }

    @Override
    public void run() {
        MobAdManager.getInstance().init(appId);
    }
}
