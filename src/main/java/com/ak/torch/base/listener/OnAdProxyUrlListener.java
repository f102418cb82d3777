/*
 * Hook for the host app to map a reporting URL to the one actually used, returning the
 * replacement.
 */
package com.ak.torch.base.listener;

/**
 * 上报链接转换：返回转换后的 URL
 */
public interface OnAdProxyUrlListener {
    String getProxyUrl(String url);
}
