// 替身：穿山甲（CSJ / Pangle）广告 SDK
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdSdk MANAGER = new TTAdSdk();
    static volatile String appId;
    static volatile TTCustomUI customUI;
    static volatile TTCustomController controller;

    /**
     * Only stores the arguments; unlike the real SDK, it initialises nothing.
     */
    public static void init(String appId, TTCustomUI customUI, TTCustomController controller) {
        TTAdSdk.customUI = customUI;
        TTAdSdk.controller = controller;
        TTAdSdk.appId = appId;
    }

    public static TTAdSdk getAdManager() {
        return MANAGER;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
