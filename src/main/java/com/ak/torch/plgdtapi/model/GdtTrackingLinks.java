/*
 * Exposes the tracking URL lists of one ad JSON object as BaseTrackingLinks. Impression, click and
 * the three video lists are filled in the constructor with one entry each, and all three video
 * lists hold the same video_view_link. The five conversion-type lists start empty and are filled
 * on their first getter call with conversion_link, so they all end up with that single URL.
 */
package com.ak.torch.plgdtapi.model;

import android.support.annotation.NonNull;

import com.ak.torch.core.tracking.BaseTrackingLinks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class GdtTrackingLinks extends BaseTrackingLinks {
    private List<String> impressionLinks, clickLinks, conversionLinks,
            installLinks, appStartLinks, landingPageLinks, deepLinkLinks,
            videoStartLinks, videoCompleteLinks, videoProgressLinks;
    /**
     * Kept so that the lazy conversion-type getters can read conversion_link after construction.
     */
    private JSONObject json;

    public GdtTrackingLinks(@NonNull JSONObject json) {
        super(json);
        this.json = json;

        impressionLinks = new ArrayList<>();
        // optString gives "" for a missing key, so each eagerly filled list always holds exactly
        // one entry, which GdtAdData relies on when it reads click link index 0.
        impressionLinks.add(json.optString("impression_link"));
        clickLinks = new ArrayList<>();
        clickLinks.add(json.optString("click_link"));
        conversionLinks = new ArrayList<>();
        installLinks = new ArrayList<>();
        appStartLinks = new ArrayList<>();
        deepLinkLinks = new ArrayList<>();
        landingPageLinks = new ArrayList<>();
        videoStartLinks = new ArrayList<>();
        videoStartLinks.add(json.optString("video_view_link"));
        videoProgressLinks = new ArrayList<>();
        videoProgressLinks.add(json.optString("video_view_link"));
        videoCompleteLinks = new ArrayList<>();
        videoCompleteLinks.add(json.optString("video_view_link"));
    }

    @Override
    public List<String> getImpressionLinks() {
        return impressionLinks;
    }

    @Override
    public List<String> getClickLinks() {
        return clickLinks;
    }

    @Override
    public List<String> getConversionLinks() {
        // The size check makes only the first call append, so repeated calls return the same
        // one-entry list without duplicates.
        if(conversionLinks.size() == 0){
            conversionLinks.add(json.optString("conversion_link"));
        }
        return conversionLinks;
    }

    @Override
    public List<String> getInstallLinks() {
        if(installLinks.size() == 0){
            // Install links reuse the same conversion_link as the conversion list.
            installLinks.add(json.optString("conversion_link"));
        }
        return installLinks;
    }

    @Override
    public List<String> getAppStartLinks() {
        if(appStartLinks.size() == 0){
            // App-start links also take conversion_link on first call.
            appStartLinks.add(json.optString("conversion_link"));
        }
        return appStartLinks;
    }

    @Override
    public List<String> getDeepLinkLinks() {
        if(deepLinkLinks.size() == 0){
            // Deep-link links are filled the same way from conversion_link.
            deepLinkLinks.add(json.optString("conversion_link"));
        }
        return deepLinkLinks;
    }

    @Override
    public List<String> getLandingPageLinks() {
        if(landingPageLinks.size() == 0){
            // Landing-page links are likewise filled from conversion_link on first call.
            landingPageLinks.add(json.optString("conversion_link"));
        }
        return landingPageLinks;
    }

    @Override
    public List<String> getVideoStartLinks() {
        return videoStartLinks;
    }

    @Override
    public List<String> getVideoProgressLinks() {
        return videoProgressLinks;
    }

    @Override
    public List<String> getVideoCompleteLinks() {
        return videoCompleteLinks;
    }
}
