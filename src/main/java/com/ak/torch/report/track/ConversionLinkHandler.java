/*
 * Resolves a click-conversion link in the background. start fetches each URL in turn and takes
 * clickid and dstlink from the first response whose ret is 0 and whose data holds a non-empty
 * dstlink. finish then hands the result to the callback on the UI thread. The callback is read
 * only when the work ends, so set it before calling start.
 */
package com.ak.torch.report.track;

import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.core.track.TrackEvent;

import org.json.JSONObject;

import java.util.List;

/**
 * 广点通点击转化：请求点击链接，取回 clickid 与真实落地地址
 */
public final class ConversionLinkHandler {
    private final ApiAdBean adBean;
    private final List<String> urls;
    private Callback callback;

    public ConversionLinkHandler(ApiAdBean adBean, List<String> urls) {
        this.adBean = adBean;
        this.urls = urls;
    }

    public ConversionLinkHandler setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        Task.runInBackground(new Runnable() {
            @Override
            public void run() {
                String clickId = null, link = null;
                if (urls != null) {
                    for (String url : urls) {
                        // Every URL is still fetched after a link is found, but only responses
                        // before that point are parsed. A null body is skipped.
                        byte[] body = TrackEvent.fetch(url);
                        if (body == null || link != null) {
                            continue;
                        }
                        try {
                            JSONObject json = new JSONObject(new String(body, "UTF-8"));
                            JSONObject data = json.optJSONObject("data");
                            // A missing ret reads as -1 and fails the check. clickid may be empty,
                            // because optString returns an empty string when the field is absent.
                            if (json.optInt("ret", -1) == 0 && data != null && !TextUtils.isEmpty(data.optString("dstlink"))) {
                                clickId = data.optString("clickid");
                                link = data.optString("dstlink");
                            }
                        } catch (Exception e) {
                            // A bad body is logged with the ad key and the next URL is tried.
                            Logger.error("conversion link of " + adBean.getKey() + ": " + e);
                        }
                    }
                }
                // With null urls, or no usable response, link stays null and the callback gets
                // onFailed.
                finish(link, clickId);
            }
        });
    }

    private void finish(final String link, final String clickId) {
        // Without a callback the result is dropped.
        if (callback == null) {
            return;
        }
        Task.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (link != null) {
                    callback.onConverted(link, clickId);
                } else {
                    callback.onFailed();
                }
            }
        });
    }

    public interface Callback {
        void onConverted(String link, String clickId);

        void onFailed();
    }
}
