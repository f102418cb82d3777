/*
 * FrameLayout with only a context constructor, adding no behaviour of its own.
 */
package com.ak.torch.core.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 自渲染广告的视频容器，由各渠道放入其视频视图
 */
public final class TorchNativeMediaView extends FrameLayout {
    public TorchNativeMediaView(Context context) {
        super(context);
    }
}
