package com.ak.torch.core.loader.view.reward;

/**
 * 当前落地页的回调，由 RewardLandingLauncher 在启动 TorchActivity 前设置
 */
public final class LandingPageCallbacks {
    public static RewardViewListener listener;
}
