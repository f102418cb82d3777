/*
 * Host-facing controls for a splash loader whose ad is shown directly in the Activity, plus test
 * parameters.
 */
package com.ak.torch.core.loader.splash;

/**
 * 渲染开屏广告加载器（广告直接展示在 Activity 中）
 */
public interface TorchRenderSplashAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int adType);

    void setTestAdSize(String adSize);
}
