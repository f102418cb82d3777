package com.ak.torch.player;

/**
 * 开屏视频播放状态回调
 */
public interface PlayerListener {
    /** 视频开始播放 */
    void onVideoStart();

    /** 视频播放完成 */
    void onVideoComplete();

    /** 视频播放出错 */
    void onVideoError(int what, String msg);
}
