/*
 * Runnable that initializes the SDK behind CSJConfig with the app id given at construction.
 */
package com.ak.torch.bridge;

import com.ak.torch.plcsjsdk.CSJConfig;

/**
 * 预先初始化穿山甲 SDK
 */
final class CsjInitTask implements Runnable {
    private final String appId;

    CsjInitTask(String appId) {
        this.appId = appId;
    }

    @Override
    public void run() {
        CSJConfig.initSDK(appId);
    }
}
