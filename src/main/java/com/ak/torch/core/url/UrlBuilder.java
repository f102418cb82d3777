package com.ak.torch.core.url;

import com.ak.base.crypto.Md5;

/**
 * 广告 key 与请求 id 的生成
 */
public final class UrlBuilder {
    /**
     * 由前缀、种子和动作类型生成广告 key
     */
    public static String build(String prefix, String seed, int actionType) {
        return Md5.encrypt(prefix + "_" + seed) + "_" + actionType;
    }

    /**
     * 由广告位 id 与时间生成一次请求的 id
     */
    public static String createRequestId(String spaceId, String time, int type) {
        return Md5.encrypt(spaceId + "_" + time + "_" + type + "_" + System.nanoTime());
    }
}
