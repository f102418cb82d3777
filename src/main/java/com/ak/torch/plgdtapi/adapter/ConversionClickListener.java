/*
 * Resumes an ad click once ConversionLinkHandler finishes. On success it writes the click id and
 * resolved link into the ad's JSON, ad info and cache before running the click action; on failure
 * it runs the click action with the stored data unchanged.
 */
package com.ak.torch.plgdtapi.adapter;

import android.app.Activity;

import com.ak.base.utils.JsonUtils;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.report.track.ConversionLinkHandler;

final class ConversionClickListener implements ConversionLinkHandler.Callback {
    private int index;
    private Activity activity;
    private ActionCallBack callback;
    private GdtNativeAdAdapter adapter;

    ConversionClickListener(GdtNativeAdAdapter adapter, Activity activity, int index, ActionCallBack callback) {
        this.adapter = adapter;
        this.activity = activity;
        this.index = index;
        this. callback = callback;
    }

    @Override
    public final void onConverted(String link, String clickId) {
        // The __CLICK_ID__ placeholder in conversion_link is replaced by the returned id, e.g.
        // "...?c=__CLICK_ID__" with clickId "abc" becomes "...?c=abc".
        JsonUtils.put(adapter.adData.getJson(), "conversion_link", adapter.adData.getJson().optString("conversion_link").replace("__CLICK_ID__", clickId));
        adapter.adData.getAdItem().getAdInfo().path = link;
        JsonUtils.put(adapter.adData.getAdItem().getAdInfo().extra, "path", link);
        // Both the ad info's path field and its extra JSON already hold the link, and the cache is
        // updated before the click action runs.
        AdBeanCache.update(adapter.adData);
        adapter.doClickAction(activity, index, callback);
    }

    @Override
    public final void onFailed() {
        adapter.doClickAction(activity, index, callback);
    }
}
