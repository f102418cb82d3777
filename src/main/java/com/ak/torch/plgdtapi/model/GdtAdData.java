/*
 * Turns one ad JSON object into an AdItem. The constructor first validates that the ad has an
 * image URL, a video URL or at least three image-list entries, then copies the fields into an
 * AdBean and maps interact_type to a type code and button label. The key, TkBean, ad ID and
 * GdtTrackingLinks are each built on first use and cached, and getKey and getAdInfo both read the
 * first click link from the cached tracking links. The report methods send TrackReporter events
 * over those same links, and most other interface methods return fixed values.
 */
package com.ak.torch.plgdtapi.model;

import android.text.TextUtils;

import com.ak.base.utils.JsonUtils;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdItem;
import com.ak.torch.base.bean.RequestInfo;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.bean.TrackingLinks;
import com.ak.torch.base.bean.VideoInfo;
import com.ak.torch.core.url.UrlBuilder;
import com.ak.torch.report.track.TrackReporter;
import com.ak.base.crypto.Md5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GdtAdData implements AdItem {
    /**
     * key and adId are filled lazily; adId starts empty so that getAdId derives it on its first
     * call.
     */
    private String key, adId = "";
    private JSONObject json;
    private RequestInfo requestInfo;
    private GdtTrackingLinks tracking;
    private int interactType;
    private TkBean adInfo;
    private AdBean material;

    public GdtAdData(JSONObject json, RequestInfo requestInfo) throws JSONException {
        this.json = json;
        this.requestInfo = requestInfo;
        // Validation runs before any material is built, so a rejected ad leaves the constructor by
        // JSONException with no AdBean.
        validate();

        material = new AdBean();
        material.setTitle(json.optString("title"));
        material.setImageUrl(json.optString("img_url"));
        material.setDescription(json.optString("description"));
        material.setImg2Url(json.optString("img2_url"));
        // Each img_list string is rewrapped as an object with a url key, so ["a","b"] becomes
        // [{"url":"a"},{"url":"b"}]; with no img_list an empty array is set.
        JSONArray imgList = json.optJSONArray("img_list");
        JSONArray jsonArray = new JSONArray();
        if (imgList != null) {
            for (int i = 0; i < imgList.length(); i++) {
                String url = imgList.getString(i);
                JSONObject object = new JSONObject();
                object.put("url", url);
                jsonArray.put(object);
            }
        }
        material.setImageList(jsonArray);
        material.setAdSourceId(2);
        material.setAdSourceName("广点通");
        material.setIconUrl("http://static.example/d/jh/icon/gdt.png");
        material.setVideoUrl(json.optString("video_url"));
        material.setVideoMd5(json.optString("video_md5"));
        material.setImageWidth(json.optInt("img_width"));
        material.setImageHeight(json.optInt("img_height"));


        // A missing crt_type reads as -1 and keeps the image size; only crt_type 20 overwrites
        // width and height with the video size and adds the duration.
        if (json.optInt("crt_type", -1) == 20) {
            material.setImageWidth(json.optInt("video_width"));
            material.setImageHeight(json.optInt("video_height"));
            material.setDuration(json.optInt("video_duration"));
        }


        String interactType = json.optString("interact_type");
        // Starts at -1, so an empty interact_type returns here without a button label, and any
        // value other than "0" or "1" also keeps -1 and no label.
        this.interactType = -1;
        if (TextUtils.isEmpty(interactType)) return;
        if (interactType.equals("0")) {
            this.interactType = 0;
            material.setButtonText("打开");
        } else if (interactType.equals("1")) {
            this.interactType = 1;
            material.setButtonText("下载");
        }
    }

    @Override
    public void setAdInfo(TkBean tkBean) {
        adInfo = tkBean;
    }

    @Override
    public AdBean getMaterial() {
        return material;
    }

    @Override
    public String getKey() {
        // Built once from the first click link followed by pos ID and timestamp, then cached;
        // get(0) cannot fail because GdtTrackingLinks always puts one entry, possibly an empty
        // string, in the click list.
        if (TextUtils.isEmpty(key)) {
            key = UrlBuilder.build("2",
                    getTrackingLinks().getClickLinks().get(0) + requestInfo.getPosId() + requestInfo.getTimeStamp(), interactType);
        }
        return key;
    }

    @Override
    public int getInteractType() {
        return interactType;
    }

    @Override
    public TkBean getAdInfo() {
        // On first call the TkBean takes the first click link as path and package_name from the ad
        // JSON, and its extra JSON mirrors these under path and app_pkg; a bean given through
        // setAdInfo is returned as is.
        if (adInfo == null) {
            adInfo = new TkBean();
            adInfo.path = getTrackingLinks().getClickLinks().get(0);
            adInfo.packageName = json.optString("package_name");
            JSONObject object = new JSONObject();
            JsonUtils.put(object, "path", adInfo.path);
            JsonUtils.put(object, "app_pkg", adInfo.packageName);
            adInfo.extra = object;
        }
        return adInfo;
    }

    @Override
    public String getAdId() {
        // A non-empty ad_id is used unchanged; otherwise the title, or failing that the
        // description, is MD5-hashed, and the result is cached in adId.
        if (TextUtils.isEmpty(adId)) {
            if (!TextUtils.isEmpty(json.optString("ad_id", ""))) {
                adId = json.optString("ad_id", "");
            } else {
                if (!TextUtils.isEmpty(material.getTitle())) {
                    adId = material.getTitle();
                } else if (!TextUtils.isEmpty(material.getDescription())) {
                    adId = material.getDescription();
                }
                adId = Md5.encrypt(adId);
            }
        }
        return adId;
    }

    @Override
    public int getEcpm() {
        // Returns -1 when the ad carries no ecpm.
        return json.optInt("ecpm", -1);
    }

    @Override
    public String getDeepLinkUrl() {
        // With a package name the result is "gdtdl_" plus that name, for example "gdtdl_com.x";
        // without one it falls back to the cached key from getKey.
        return TextUtils.isEmpty(getAdInfo().packageName) ? getKey() :
                "gdtdl_" + getAdInfo().packageName;
    }

    @Override
    public String getDownloadUrl() {
        return null;
    }

    @Override
    public boolean isDeepLink() {
        return false;
    }

    @Override
    public void onSlotChanged(int visibility) {

    }

    @Override
    public int getRequestType() {
        return requestInfo.getRequestType();
    }

    @Override
    public VideoInfo getVideoInfo() {
        return null;
    }

    @Override
    public TrackingLinks getTrackingLinks() {
        // The tracking links are parsed from the same ad JSON once and shared by getKey, getAdInfo
        // and every report method.
        if (tracking == null) {
            tracking = new GdtTrackingLinks(json);
        }
        return tracking;
    }

    @Override
    public String getCustomInvokeUrl() {
        return json.optString("customized_invoke_url", "");
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public void reportExposure(boolean isVideo, int adType, String posId) {
        // Every exposure sends one event, and a video exposure sends a second one with a different
        // code over the same links.
        new TrackReporter(73, getTrackingLinks()).report();
        if (isVideo) {
            new TrackReporter(71, getTrackingLinks()).report();
        }
    }

    @Override
    public void reportClick(int errNo) {
        new TrackReporter(42, getTrackingLinks()).report();
    }

    @Override
    public void reportEvent(int eventType) {
        new TrackReporter(43, getTrackingLinks()).report();
    }

    @Override
    public void reportVideoEvent() {
        new TrackReporter(51, getTrackingLinks()).report();
    }

    @Override
    public String decorate(String url) {
        return url;
    }

    @Override
    public void setVideoMode(int videoMode) {
        //do nothing
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public int getTemplateType() {
        return 2;
    }

    @Override
    public JSONObject getExtraJson() {
        return null;
    }

    private void validate() throws JSONException {
        // Rejects a null JSON; an ad passes with a non-empty img_url or video_url, and without
        // both it needs an img_list of at least three entries.
        if (null == json) {
            throw new JSONException("no ad_info");
        }
        String imgUrl = json.optString("img_url");
        JSONArray imgList = json.optJSONArray("img_list");
        String videoUrl = json.optString("video_url");
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(videoUrl)) {
            if (null == imgList || imgList.length() < 3) {
                throw new JSONException("no image");
            }

            // Only the first three entries are checked, so an ad with img_list ["a","","c","d"]
            // and no img_url or video_url fails with "no imgs content".
            for (int i = 0; i < 3; i++) {
                if (TextUtils.isEmpty(imgList.getString(i))) {
                    throw new JSONException("no imgs content");
                }
            }
        }
    }

    @Override
    public boolean isValid() {
        // Always true because rejection already happens in the constructor through validate.
        return true;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadFinish() {

    }

    @Override
    public void onDeepLinkOpen() {

    }

    public int getRelationTarget() {
        // Defaults to 0 when absent; GdtAdLoader reads this to drop ads targeted at installed or
        // not-installed apps.
        return json.optInt("relation_target", 0);
    }
}
