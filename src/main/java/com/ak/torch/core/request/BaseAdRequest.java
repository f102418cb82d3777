/*
 * request() drives the flow: loadStrategy picks a mock answer or posts to the strategy endpoint
 * through fetchStrategy, and then each material is tried in turn through requestEntry.
 * requestEntry writes the material into the shared adConfig, asks Core.query for a channel adapter
 * using the array from bridgeArgs, and blocks on an EntryListener latch until the channel answers
 * or the timeout passes. adConfig is changed along the way (request id, material, and temporarily
 * the ad type), and lastCode/lastMsg carry the most recent failure into the final onError.
 * Subclasses supply only onSuccess and onError, which run on the thread that called request().
 */
package com.ak.torch.core.request;

import android.app.Activity;

import com.ak.base.log.Logger;
import com.ak.base.utils.NetworkUtils;
import com.ak.base.utils.SdkUtils;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.strategy.StrategyData;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.core.Core;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.task.config.TaskConfig;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 按广告位的策略依次请求各渠道，首个成功的结果交给 onSuccess，全部失败时 onError 收到最后的错误。
 * request() 会阻塞，需在后台线程调用。渲染开屏的子类实现 TorchAdViewListener 时，以自身接收展示事件。
 */
public abstract class BaseAdRequest<T> {
    /**
     * Upper bound, in seconds, on the wait for each strategy item; with three items that all time
     * out, request() blocks for about 30 seconds before onError.
     */
    private static final long ENTRY_TIMEOUT_SECONDS = 10;
    protected final AdConfig adConfig;
    protected final Activity activity;
    protected final TorchVideoOption videoOption;
    /**
     * Test-ad settings, sent as they are in the strategy request's "test" object; the setters
     * return this so they can be chained before request().
     */
    private int testAdNum, testAdType;
    private String testAdSize;
    /**
     * Most recent failure, reset at the start of each request() and overwritten by loadStrategy or
     * by each failed item, so onError reports only the last one.
     */
    private int lastCode;
    private String lastMsg;

    public BaseAdRequest(AdConfig adConfig, Activity activity) {
        this(adConfig, activity, null);
    }

    public BaseAdRequest(AdConfig adConfig, Activity activity, TorchVideoOption videoOption) {
        this.adConfig = adConfig;
        this.activity = activity;
        this.videoOption = videoOption;
    }

    public BaseAdRequest<T> setTestAdNum(int testAdNum) {
        this.testAdNum = testAdNum;
        return this;
    }

    public BaseAdRequest<T> setTestAdType(int testAdType) {
        this.testAdType = testAdType;
        return this;
    }

    public BaseAdRequest<T> setTestAdSize(String testAdSize) {
        this.testAdSize = testAdSize;
        return this;
    }

    public abstract void onSuccess(AdRequestListener.AdListResult<T> result);

    public abstract void onError(int code, String msg);

    /**
     * Being final, the order is fixed for every subclass: new request id, strategy, items in
     * order, then onSuccess for the first item with a result or onError otherwise.
     */
    public final void request() {
        // A random UUID without hyphens, i.e. 32 hex characters; it is stored on adConfig before
        // the strategy fetch so the request body and every channel call see the same id.
        String requestId = UUID.randomUUID().toString().replace("-", "");
        adConfig.setRequestId(requestId);
        // Defaults for a strategy that arrives with no materials, for example an empty mock list;
        // loadStrategy replaces them whenever it returns null.
        lastCode = 11000017;
        lastMsg = "no strategy";
        StrategyData strategy = loadStrategy(requestId);
        if (strategy != null) {
            for (AdMaterial material : strategy.materials) {
                EntryListener<T> listener = requestEntry(material);
                // A null result counts as a failure; if a channel called onSuccess(null), that
                // item's code 0 and null message become the last error.
                if (listener.result != null) {
                    onSuccess(listener.result);
                    return;
                }
                lastCode = listener.code;
                lastMsg = listener.msg;
            }
        }
        onError(lastCode, lastMsg);
    }

    // 请求策略中的一项，等待它的结果
    private EntryListener<T> requestEntry(AdMaterial material) {
        // Runs one strategy item synchronously and returns a listener whose latch has been
        // released by the channel, by the timeout, or by the catch block.
        EntryListener<T> listener = new EntryListener<>();
        // 渠道适配器可能改写广告类型（如 API 激励视频按半原生请求），请求结束后还原
        int adType = adConfig.getAdType();
        adConfig.setAdMaterial(material);
        Logger.debug("request node " + material.node + " pos " + material.posId);
        try {
            // For nodes 9 and 4, an extra Core.query call with command 102013 and the item's appId
            // runs before the adapter query; its return value is ignored.
            if (material.node == 9 || material.node == 4) {
                Core.query(new Object[]{102013, material.node, material.appId});
            }
            Object adapter = Core.query(bridgeArgs(listener));
            // Only for ad type 6, read after the query, is request() called here; for other types
            // the outcome must reach the listener passed in the array, or the wait below ends in a
            // timeout.
            if (adConfig.getAdType() == 6) {
                if (adapter instanceof AdRequest) {
                    ((AdRequest) adapter).request();
                } else {
                    listener.onError(1104002, "not support the ad type.");
                }
            }
            // A result that arrives after this timeout is ignored because the latch is already at
            // zero; for example, a success at second 11 leaves code 11000018 and "request timeout"
            // as the item's outcome.
            if (!listener.latch.await(ENTRY_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                listener.onError(11000018, "request timeout");
            }
        } catch (Throwable t) {
            Logger.error(t);
            // Any throwable, an interrupted wait included, becomes an item failure, so the loop
            // moves on to the next material.
            listener.onError(11000019, "request error: " + t.getMessage());
        }
        // Restored on every path, success included, so the next item and the caller see the ad
        // type that was set before this item ran.
        adConfig.setAdType(adType);
        return listener;
    }

    // 按广告类型给出桥接命令与 AdRequestBridge 读取的参数
    private Object[] bridgeArgs(EntryListener<T> listener) {
        // The command code comes first, then the arguments in the order the target expects;
        // size[0] and size[1] go in as width and height.
        int[] size = adConfig.getAdSize();
        String key = adConfig.getRequestId();
        switch (adConfig.getAdType()) {
            case 3:
                return new Object[]{102019, activity, adConfig, listener, videoOption, size[0], size[1], key};
            case 4:
                return new Object[]{102018, activity, adConfig, listener, size[0], size[1], key};
            case 5:
                // The order config, width, listener, height, type, key lines up with
                // AkBannerRequestAdapter's constructor; changing one side alone shifts every later
                // argument.
                return new Object[]{102010, adConfig, size[0], listener, size[1], adConfig.getAdType(), key};
            case 6:
                // A subclass that implements TorchAdViewListener passes itself so the channel can
                // deliver show events to it; otherwise null fills that slot.
                Object viewListener = this instanceof TorchAdViewListener ? this : null;
                return new Object[]{102009, adConfig, activity, listener, viewListener, size[0], size[1], key};
            case 8:
                return new Object[]{102017, adConfig, activity, listener, size[0], size[1], key};
            default:
                // Any type not listed takes command 102008 with config, listener, width, height
                // and key, the same order as AkRenderSplashRequestAdapter's constructor.
                return new Object[]{102008, adConfig, listener, size[0], size[1], key};
        }
    }

    // 策略：媒体按广告位设置的 Mock 应答，其次 Mock 策略数组，否则请求 Torch 服务
    private StrategyData loadStrategy(String requestId) {
        // Returns null only after setting lastCode and lastMsg, so request() goes straight to
        // onError; a non-null result goes through the material loop.
        String spaceId = adConfig.getAdSpaceId();
        JSONObject answer = spaceId == null ? null : TorchConfig.mockStrategyMap.get(spaceId);
        // A mock strategy list bypasses the server and the answer checks: there is no code test
        // and no TaskConfig update on this path.
        if (answer == null && TorchConfig.mockStrategyList != null) {
            return StrategyData.fromJson(TorchConfig.mockStrategyList);
        }
        if (answer == null) {
            answer = fetchStrategy(requestId);
        }
        if (answer == null) {
            lastCode = 11000002;
            lastMsg = "strategy request failed";
            return null;
        }
        // A missing code counts as 0, so {"strategy":[...]} alone is accepted, while
        // {"code":5,"msg":"x"} makes onError receive 5 and "x".
        if (answer.optInt("code", 0) != 0) {
            lastCode = answer.optInt("code");
            lastMsg = answer.optString("msg");
            return null;
        }
        // The config object, if present, is stored before the strategy is parsed, so channels
        // requested next can read it through TaskConfig; an answer without one keeps the previous
        // config.
        TaskConfig.update(answer.optJSONObject("config"));
        return StrategyData.fromJson(answer.optJSONArray("strategy"));
    }

    /**
     * A null reply or malformed JSON yields null, which loadStrategy turns into code 11000002.
     */
    private JSONObject fetchStrategy(String requestId) {
        try {
            TorchAdSpace space = adConfig.getAdSpace();
            JSONObject body = new JSONObject();
            body.put("app_key", TorchConfig.appKey);
            body.put("channel", TorchConfig.channel);
            body.put("m2", SdkUtils.getM2());
            body.put("sandbox", TorchConfig.sandbox);
            body.put("shield_level", TorchConfig.accurateShieldLevel);
            body.put("lock_screen", TorchConfig.lockScreenDisplay);
            body.put("request_id", requestId);
            body.put("ad_type", adConfig.getAdType());
            JSONObject spaceJson = new JSONObject();
            spaceJson.put("id", adConfig.getAdSpaceId());
            if (space != null) {
                spaceJson.put("count", space.getmAdNum());
                JSONArray sizes = new JSONArray();
                JSONArray adSizes = space.getmSizes();
                // Each size object becomes a [w, h] pair, so [{"w":640,"h":100}] is sent as
                // [[640,100]]; a missing w or h is sent as 0.
                for (int i = 0; adSizes != null && i < adSizes.length(); i++) {
                    JSONObject size = adSizes.getJSONObject(i);
                    sizes.put(new JSONArray().put(size.optInt("w")).put(size.optInt("h")));
                }
                spaceJson.put("sizes", sizes);
                spaceJson.put("keywords", space.getmKeyWorkds());
                spaceJson.put("ab_ids", space.getmTestIds());
                spaceJson.put("page_channel", space.getmPageChannel());
                spaceJson.put("info_types", space.getmAdInfoTypes());
            }
            body.put("space", spaceJson);
            JSONObject test = new JSONObject();
            test.put("num", testAdNum);
            test.put("type", testAdType);
            test.put("size", testAdSize);
            body.put("test", test);
            byte[] bytes = NetworkUtils.post(TorchConfig.server("/strategy"), body.toString().getBytes("UTF-8"));
            return bytes == null ? null : new JSONObject(new String(bytes, "UTF-8"));
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * 一个策略项的结果；超时后到达的结果不再生效
     */
    private static final class EntryListener<T> implements AdRequestListener<T> {
        /**
         * Released once per item; requestEntry waits on it, and both callbacks check its count so
         * only the first outcome is kept.
         */
        final CountDownLatch latch = new CountDownLatch(1);
        volatile AdListResult<T> result;
        volatile int code;
        volatile String msg;

        @Override
        public synchronized void onSuccess(AdListResult<T> result) {
            // Holding the lock while the count is checked means that when a success and an error
            // race, only the first one writes; the later one is dropped.
            if (latch.getCount() > 0) {
                this.result = result;
                latch.countDown();
            }
        }

        @Override
        public synchronized void onError(int code, String msg) {
            if (latch.getCount() > 0) {
                this.code = code;
                this.msg = msg;
                latch.countDown();
            }
        }
    }
}
