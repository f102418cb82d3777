/*
 * Base for optional channel plug-ins, each reporting its version string and a module type number.
 */
package com.ak.torch.base.module;

/**
 * 可选模块（渠道插件）的入口
 */
public abstract class BaseModule {
    public abstract String onModuleVersion();

    public abstract int getModuleType();
}
