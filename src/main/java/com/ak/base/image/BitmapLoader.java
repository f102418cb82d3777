/*
 * Turns a local file path or a downloaded URL into a Bitmap, returning null when data is missing
 * or cannot be decoded.
 */
package com.ak.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ak.base.utils.NetworkUtils;

public final class BitmapLoader {
    // 解码本地图片文件
    public static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }

    // 下载并解码网络图片（阻塞，勿在主线程调用），失败返回 null
    public static Bitmap load(String url) {
        byte[] data = NetworkUtils.get(url);
        // A null download gives null, and bytes that are not a valid image also give null from
        // decodeByteArray.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
