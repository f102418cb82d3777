/*
 * Contract for a reward or full-screen video loader: loading, destroying, test-ad settings and
 * screen orientation.
 */
package com.ak.torch.core.loader.view.reward;

/**
 * 激励/全屏视频广告加载器
 */
public interface TorchRewardVideoAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int adType);

    void setTestAdSize(String adSize);

    void setScreenOrientation(int orientation);
}
