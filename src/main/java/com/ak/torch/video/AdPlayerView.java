/*
 * Receiving side of the player: state updates arrive through the on* methods, and setController
 * supplies the controller that user actions go to.
 */
package com.ak.torch.video;

/**
 * 广告播放视图：接收播放器的状态
 */
public interface AdPlayerView {
    void setController(AdPlayerController controller);

    void onReady();

    void onAdType(int adType);

    void onSkipTime(int skipTime);

    void onTotalTime(int total);

    void onProgress(int total, int progress);

    void onVolume(int volume);

    void onStatus(int type);
}
