// 替身：OPPO 移动广告 SDK（com.oppo.mobad）
package com.oppo.mobad.api;

public final class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    private volatile String appId;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(String appId) {
        this.appId = appId;
    }

    public boolean isInited() {
        return appId != null;
    }
}
