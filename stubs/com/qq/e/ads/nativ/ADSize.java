// 替身：广点通（腾讯 GDT）广告 SDK
package com.qq.e.ads.nativ;

public final class ADSize {
    public static final int AUTO_HEIGHT = -2;
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
