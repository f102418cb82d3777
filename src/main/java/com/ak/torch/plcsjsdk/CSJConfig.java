/*
 * initSDK is synchronized and initializes the SDK once per app id: an empty id is logged and
 * ignored, the same id again returns early, and a different id calls TTAdSdk.init again. The flags
 * change only after init returns.
 */
package com.ak.torch.plcsjsdk;

import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.ak.torch.plcsjsdk.util.EmptyCustomController;
import com.ak.torch.plcsjsdk.util.MyCustomUI;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲 SDK 初始化，同一 app id 只做一次
 */
public final class CSJConfig {
    public static volatile boolean isCSJInit = false;
    private static String initAppId;

    public static synchronized void initSDK(String appId) {
        if (TextUtils.isEmpty(appId)) {
            Logger.error("CSJ app id is empty");
            return;
        }
        if (isCSJInit && appId.equals(initAppId)) {
            return;
        }
        TTAdSdk.init(appId, new MyCustomUI(), new EmptyCustomController());
        initAppId = appId;
        isCSJInit = true;
    }
}
