package com.ak.torch.core.loader.splash;

/**
 * 当前渲染开屏的展示方式：1 大图，2 视频，3 模版
 */
final class SplashRenderMode {
    static int mode;
}
