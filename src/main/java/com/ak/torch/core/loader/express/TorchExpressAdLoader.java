/*
 * Loads and destroys template ads and sets the test ad count, type and size.
 */
package com.ak.torch.core.loader.express;

/**
 * 模版广告加载器
 */
public interface TorchExpressAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int adType);

    void setTestAdSize(String adSize);
}
