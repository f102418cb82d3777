/*
 * Contract for an ad to expose its own reporting URLs, one list per event kind, from impression
 * and click through install, deeplink, landing page and video progress.
 */
package com.ak.torch.base.bean;

import java.util.List;

/**
 * 广告自带的各事件上报链接
 */
public interface TrackingLinks {
    List<String> getImpressionLinks();

    List<String> getClickLinks();

    List<String> getConversionLinks();

    List<String> getInstallLinks();

    List<String> getAppStartLinks();

    List<String> getDeepLinkLinks();

    List<String> getLandingPageLinks();

    List<String> getVideoStartLinks();

    List<String> getVideoProgressLinks();

    List<String> getVideoCompleteLinks();
}
