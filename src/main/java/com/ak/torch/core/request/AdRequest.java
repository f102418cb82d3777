/*
 * A channel request that is started by a single request() call.
 */
package com.ak.torch.core.request;

/**
 * 向一个渠道发起的广告请求
 */
public interface AdRequest {
    void request();
}
