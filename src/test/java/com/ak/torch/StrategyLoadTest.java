/*
 * Robolectric tests that load native ads through the TorchAd entry points against the local stub
 * server set up by TestEnv, then check the listener result and the requests the server logged.
 * Each test first calls TestEnv.start, which resets the server URLs and mock strategies and
 * re-initialises the SDK. load builds a loader with a Result listener, pumps the main looper until
 * a callback arrives, and asserts that the callback ran on the main thread. The server is shared
 * and keeps every request, so tests take a count before a load and compare the difference, never
 * an absolute number.
 */
package com.ak.torch;

import android.os.Looper;

import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.nati.TorchNativeAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StrategyLoadTest {

    /**
     * Captures whichever callback arrives. On failure ads stays null, and on success code stays 0,
     * so each test reads only the field for the outcome it expects.
     */
    static final class Result<T> implements TorchAdLoaderListener<T> {
        T ads;
        int code;
        boolean done;
        boolean onMain;

        @Override
        public void onAdLoadSuccess(T ads) {
            this.ads = ads;
            finish();
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            this.code = code;
            finish();
        }

        private void finish() {
            // Records the calling thread at callback time; load asserts this flag, so every
            // success or failure callback must be delivered on the main looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        /**
         * The Callable reads the field on each call, so TestEnv.await sees the flag once a
         * callback has set it.
         */
        Callable<Boolean> done() {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            };
        }
    }

    /**
     * Only test[0] is used. When a size is given, the loader also gets a fixed test count of 3 and
     * test type of 2, which strategyRequestCarriesConfigAndSpace expects back as "3 2 720x360". A
     * null space is accepted here and is refused by the SDK with code 11000016.
     */
    private static Result<List<TorchNativeAd>> load(TorchAdSpace space, String... test) throws Exception {
        Result<List<TorchNativeAd>> result = new Result<>();
        TorchNativeAdLoader loader = TorchAd.getNativeAdLoader(null, result, space);
        if (test.length > 0) {
            loader.setTestAdNum(3);
            loader.setTestAdType(2);
            loader.setTestAdSize(test[0]);
        }
        loader.loadAds();
        // await fails with "timed out" if neither callback arrives within 15 seconds.
        TestEnv.await(result.done());
        assertTrue(result.onMain);
        return result;
    }

    /**
     * Counts logged request lines whose method, path and query contain part as a substring, so
     * repeated requests each add one.
     */
    private static int count(String part) {
        int n = 0;
        for (String line : TestEnv.server.requests()) {
            n += line.contains(part) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void initThenLoadThroughServerStrategy() throws Exception {
        TestEnv.start();
        // Baseline, because earlier tests have already sent AK requests to the same server.
        int ak = count("/torch/ak");
        assertFalse(load(new TorchAdSpace("native-ak")).ads.isEmpty());
        assertTrue(TestEnv.received("/torch/strategy"));
        // One load must make exactly one AK request.
        assertEquals(ak + 1, count("/torch/ak"));
    }

    @Test
    public void failedNetworkFallsThroughToNext() throws Exception {
        TestEnv.start();
        int ak = count("/torch/ak");
        int gdt = count("/gdt/api");
        // A single successful load makes one AK request and one GDT request, so the strategy for
        // this space makes the loader go on to a second network.
        assertFalse(load(new TorchAdSpace("fallthrough")).ads.isEmpty());
        assertEquals(ak + 1, count("/torch/ak"));
        assertEquals(gdt + 1, count("/gdt/api"));
    }

    @Test
    public void mockMapWinsOverListWhichWinsOverServer() throws Exception {
        TestEnv.start();
        int strategy = count("/torch/strategy");
        int ak = count("/torch/ak");
        // 服务端无此广告位的策略，数组 Mock 使其可用
        TorchAd.setMockStrategy(new JSONArray("[{\"node\":1,\"app_id\":\"ak-app\",\"pos_id\":\"ak-native\"}]"));
        // The mocked node sends the load to the AK endpoint, which returns ads for this position.
        assertFalse(load(new TorchAdSpace("mock-space")).ads.isEmpty());
        assertEquals(ak + 1, count("/torch/ak"));
        // 按广告位的 Mock 优先于数组
        TorchAd.setMockStrategy("mock-space", new JSONObject("{\"strategy\":[{\"node\":1,\"pos_id\":\"ak-empty\"}]}"));
        // 11010001 is the code the AK endpoint returns for a position with no ads. Getting it
        // shows that the per-space entry pointing at "ak-empty" was used instead of the list.
        assertEquals(11010001, load(new TorchAdSpace("mock-space")).code);
        // Neither mocked load asked the server for a strategy.
        assertEquals(strategy, count("/torch/strategy"));
        // With both mocks cleared, the next load asks the server. The server has no strategy for
        // "mock-space", so the load fails with 11000017 and the strategy count rises by one.
        TorchConfig.mockStrategyList = null;
        TorchConfig.mockStrategyMap.clear();
        assertEquals(11000017, load(new TorchAdSpace("mock-space")).code);
        assertEquals(strategy + 1, count("/torch/strategy"));
    }

    @Test
    public void refusals() throws Exception {
        TestEnv.start();
        assertEquals(11000016, load(null).code);
        // The server answers an unknown space with code 11000017 and an empty strategy.
        assertEquals(11000017, load(new TorchAdSpace("no-such-space")).code);
        // 全站 https：本机替身只应答 http，策略请求因此失败
        TorchAd.setSecure(true);
        int secureCode = load(new TorchAdSpace("native-ak")).code;
        // Switched back before the assert, because TestEnv.start does not reset secure mode and a
        // failed assert would leave it on for later tests.
        TorchAd.setSecure(false);
        assertEquals(11000002, secureCode);
        // Cleared first, because TestEnv.start stored "test-key"; the assertNull then shows that
        // the empty key was not stored.
        TorchConfig.appKey = null;
        // TestEnv.start left sandbox true and debug false. After this call debug is true and
        // sandbox is false, so both flags are applied even though the key is rejected.
        TorchAd.initSdk(RuntimeEnvironment.getApplication(), "", false, true);
        assertNull(TorchConfig.appKey);
        assertTrue(TorchConfig.debug);
        assertFalse(TorchConfig.sandbox);
    }

    @Test
    public void strategyRequestCarriesConfigAndSpace() throws Exception {
        TestEnv.start();
        TorchAd.setChannel(null, "ch-1");
        TorchAd.setM2("m2-v");
        TorchAd.setAccurateShieldLevel(2);
        TorchAd.setLockScreenDisplay(true);
        // The key is sent as "key-9", so surrounding spaces are trimmed; sandbox is true here.
        TorchAd.initSdk(RuntimeEnvironment.getApplication(), " key-9 ", true, true);
        load(new TorchAdSpace("native-ak").setAdNum(2).addAdSize(720, 360).setKeyWords("kw")
                .setABTest(7).setPageChannel("pc").addAdInfoType(1), "720x360");
        // Global settings are restored before any assert, so a failure leaves none of them on for
        // other tests. lockScreenDisplay is zeroed directly on TorchConfig;
        // setLockScreenDisplay(true) shows up in the request as lock_screen 1.
        TorchAd.setChannel(null, null);
        TorchAd.setM2("");
        TorchAd.setAccurateShieldLevel(0);
        TorchConfig.lockScreenDisplay = 0;
        // The server keeps only the latest body per path, so this is the strategy request of the
        // load above.
        JSONObject body = new JSONObject(TestEnv.server.lastBody("/torch/strategy"));
        JSONObject space = body.getJSONObject("space");
        JSONObject test = body.getJSONObject("test");
        // Besides the trimmed key and the values set above, a native loader sends ad_type 1.
        assertEquals("key-9 ch-1 m2-v true 2 1 1", body.get("app_key") + " " + body.get("channel") + " "
                + body.get("m2") + " " + body.get("sandbox") + " " + body.get("shield_level") + " "
                + body.get("lock_screen") + " " + body.get("ad_type"));
        // Sizes are sent as nested [width, height] arrays, and keywords, AB ids and info types as
        // arrays even when there is only one value.
        assertEquals("native-ak 2 [[720,360]] [\"kw\"] [7] pc [1]", space.get("id") + " " + space.get("count")
                + " " + space.get("sizes") + " " + space.get("keywords") + " " + space.get("ab_ids") + " "
                + space.get("page_channel") + " " + space.get("info_types"));
        assertEquals("3 2 720x360", test.get("num") + " " + test.get("type") + " " + test.get("size"));
    }
}
