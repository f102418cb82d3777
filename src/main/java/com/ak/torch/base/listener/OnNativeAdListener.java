/*
 * Visibility and close callbacks for a native ad view; the two-argument close also carries where
 * the close came from and extra detail.
 */
package com.ak.torch.base.listener;

import android.view.View;

/**
 * 广告视图的展示、移出、关闭回调（由 TorchNativeRootView 调用）
 */
public interface OnNativeAdListener {
    void onAdShow(View view);

    void onAdGone(View view);

    void onAdClosed();

    void onAdClosed(int closeSource, String closeInfo);
}
