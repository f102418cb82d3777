/*
 * Registers this plugin with the base module system, reporting a fixed version string and module
 * type 4.
 */
package com.ak.torch.plgdtapi;

import android.support.annotation.Keep;

import com.ak.torch.base.module.BaseModule;

@Keep
public class GDTApiModule extends BaseModule {

    @Override
    public String onModuleVersion() {
        return "5.14.3151";
    }

    @Override
    public int getModuleType() {
        return 4;
    }
}
