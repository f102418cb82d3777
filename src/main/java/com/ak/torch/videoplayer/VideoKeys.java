/*
 * String constants for video ad content; FILE_SCHEME is the prefix of a local file URI.
 */
package com.ak.torch.videoplayer;

/**
 * 视频广告内容中的键
 */
public final class VideoKeys {
    /** 广告内容里视频地址的键，视频缓存后为本地文件的 file:// 地址 */
    public static final String VIDEO_URI = "video";
    public static final String FILE_SCHEME = "file://";
}
