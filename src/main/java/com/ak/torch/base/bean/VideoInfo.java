package com.ak.torch.base.bean;

/**
 * 广告视频的播放配置
 */
public final class VideoInfo {
    public final String url;
    // 时长，秒
    public final int duration;
    public final boolean autoPlay;
    public final boolean skippable;

    public VideoInfo(String url, int duration, boolean autoPlay, boolean skippable) {
        this.url = url;
        this.duration = duration;
        this.autoPlay = autoPlay;
        this.skippable = skippable;
    }
}
