// 替身：广点通（腾讯 GDT）广告 SDK
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
