/*
 * Runs one request for an ApiAdLoader as a background task and reports to an AdLoadCallback: it
 * builds the body, POSTs it to the loader's URL, passes on the raw JSON, then parses the reply.
 * Failures at each step become onError with an 1102xxxx code, and every callback runs on the
 * background thread.
 */
package com.ak.torch.core.fetch;

import com.ak.base.log.Logger;
import com.ak.base.utils.NetworkUtils;
import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.bean.AdResult;
import com.ak.torch.base.callback.AdLoadCallback;
import com.ak.torch.core.loader.ApiAdLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 在后台线程执行一次 API 广告请求，结果交给 AdLoadCallback
 */
public final class AdFetcher {
    private final ApiAdLoader loader;
    private final AdLoadCallback callback;

    public AdFetcher(ApiAdLoader loader, AdLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    public void fetch() {
        Task.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    load();
                } catch (Throwable t) {
                    // Any throwable, including one from parseResponse or from the callback itself,
                    // is turned into error 11020004.
                    Logger.error(t);
                    callback.onError(11020004, "ad fetch error: " + t.getMessage());
                }
            }
        });
    }

    private void load() {
        byte[] body = loader.buildRequestBody();
        if (body == null) {
            callback.onError(11020001, "build request failed");
            return;
        }
        byte[] bytes = NetworkUtils.post(loader.getApiUrl(), body);
        if (bytes == null) {
            callback.onError(11020002, "network error, node " + loader.getAdType());
            return;
        }
        try {
            // The raw JSON is passed on before parsing; a body that is not valid JSON is only
            // logged and still goes to parseResponse.
            callback.onJsonResult(new JSONObject(new String(bytes, "UTF-8")));
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            Logger.warn(e);
        }
        AdResult<List<ApiAdBean>> result = loader.parseResponse(bytes).result;
        if (result == null) {
            callback.onError(11020004, "ad response error");
        } else if (result.code != 0 || result.data == null || result.data.isEmpty()) {
            // Code 0 with no ads becomes 11020007; a non-zero code is passed on as is, for example
            // 11010001 from AkAdLoader's empty list.
            callback.onError(result.code == 0 ? 11020007 : result.code, result.msg);
        } else {
            callback.onAdLoaded(result.data);
        }
    }
}
