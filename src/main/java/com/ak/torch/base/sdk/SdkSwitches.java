/*
 * Detects at run time which ad channels are packaged with the app by trying to load a known class
 * of each. Any Throwable, whether a missing class or a linkage error, counts as absent.
 */
package com.ak.torch.base.sdk;

import com.ak.base.log.Logger;
import com.ak.torch.base.module.BaseModule;

/**
 * 各渠道的代码是否存在
 */
public final class SdkSwitches {
    public static boolean isAkAvailable() {
        return has("com.ak.torch.plak.model.AkAdBean");
    }

    public static boolean isGdtApiAvailable() {
        // The GDT API check goes further than loading the class: it builds the module through its
        // no-argument constructor and logs its version, so a module that cannot be instantiated
        // reports unavailable.
        try {
            BaseModule module = (BaseModule) Class.forName("com.ak.torch.plgdtapi.GDTApiModule").getDeclaredConstructor().newInstance();
            Logger.debug("gdt api module " + module.onModuleVersion());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isCsjAvailable() {
        return has("com.bytedance.sdk.openadsdk.TTAdSdk");
    }

    public static boolean isOppoAvailable() {
        return has("com.ak.torch.plopposdk.adapter.req.OppoSplashRequestAdapter");
    }

    private static boolean has(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
