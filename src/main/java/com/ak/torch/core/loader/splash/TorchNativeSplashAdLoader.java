/*
 * Host-facing controls for loading a native splash ad, releasing the loader and setting test
 * parameters.
 */
package com.ak.torch.core.loader.splash;

/**
 * 原生开屏广告加载器
 */
public interface TorchNativeSplashAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int adType);

    void setTestAdSize(String adSize);
}
