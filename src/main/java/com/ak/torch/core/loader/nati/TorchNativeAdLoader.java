/*
 * Host-facing controls for loading native ads, releasing the loader and setting test parameters.
 */
package com.ak.torch.core.loader.nati;

/**
 * 原生广告加载器
 */
public interface TorchNativeAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int adType);

    void setTestAdSize(String adSize);
}
