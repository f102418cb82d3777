/*
 * Plain mutable holder for an ad video's length and whether the user may skip it.
 */
package com.ak.torch.base.bean;

/**
 * 广告视频的播放配置
 */
public final class VideoInfo {
    // 时长，秒
    public int duration;
    public boolean skippable;
}
