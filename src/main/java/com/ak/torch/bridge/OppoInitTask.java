/*
 * Runnable that initializes the MobAdManager singleton with the app id given at construction, each
 * time it is run.
 */
package com.ak.torch.bridge;

import com.oppo.mobad.api.MobAdManager;

/**
 * 预先初始化 OPPO 广告 SDK
 */
final class OppoInitTask implements Runnable {
    private final String appId;

    OppoInitTask(String appId) {
        this.appId = appId;
    }

    @Override
    public void run() {
        MobAdManager.getInstance().init(appId);
    }
}
