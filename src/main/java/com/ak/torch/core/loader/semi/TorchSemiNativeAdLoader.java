/*
 * Host-facing controls for loading semi-native ads; setVideoOption returns the loader so it can be
 * chained before loadAds.
 */
package com.ak.torch.core.loader.semi;

import com.ak.torch.core.loader.TorchVideoOption;

/**
 * 半原生广告加载器
 */
public interface TorchSemiNativeAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int adType);

    void setTestAdSize(String adSize);

    TorchSemiNativeAdLoader setVideoOption(TorchVideoOption videoOption);
}
