/*
 * Actions a player view can ask of its controller; getRollType tells splash apart from other
 * types.
 */
package com.ak.torch.video;

/**
 * 广告播放控制器：视图上的操作交给它执行
 */
public interface AdPlayerController {
    /** 贴片类型，2 为开屏 */
    int getRollType();

    void closeSplash();

    void close();

    void click();
}
