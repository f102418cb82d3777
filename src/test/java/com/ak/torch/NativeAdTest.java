/*
 * Robolectric tests for native ads on each network space, and for the gdtapi response parser and
 * request adapters called directly. load() runs the native loader into a StrategyLoadTest.Result,
 * waits for it to finish and checks that the result came on the main thread; loadAndShow() then
 * shows the first ad and waits for its show report on /track. count() and sent() scan the shared
 * request log of TestEnv.server, so assertions on counts either use exact keys or take a
 * before/after difference. The later tests feed hand-built JSON to parseResponse to check error
 * codes, the dp_open retry and filtering by relation_target.
 */
package com.ak.torch;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.FrameLayout;

import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdResult;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plgdtapi.request.GdtAdLoader;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkNativeRequestAdapter;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.qq.e.ads.nativ.NativeMediaADData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private Activity activity;

    @Before
    public void setUp() {
        // 宿主清单（src/main/AndroidManifest.xml）声明的普通权限，安装时即授予
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        activity = TestEnv.start();
    }

    /**
     * Shared by the later tests: the returned Result carries either ads or an error code.
     */
    private StrategyLoadTest.Result<List<TorchNativeAd>> load(String space) throws Exception {
        StrategyLoadTest.Result<List<TorchNativeAd>> r = new StrategyLoadTest.Result<>();
        TorchAd.getNativeAdLoader(activity, r, new TorchAdSpace(space)).loadAds();
        TestEnv.await(r.done());
        // Fails if the loader delivered its callback off the main thread.
        assertTrue(r.onMain);
        return r;
    }

    // 载入并展示第一条广告，等展示上报到达 /track
    private TorchNativeAd loadAndShow(String space) throws Exception {
        TorchNativeAd ad = load(space).ads.get(0);
        FrameLayout view = new FrameLayout(activity);
        activity.setContentView(view);
        // The view is attached to the Activity first, so the ad is shown from an on-screen view.
        ad.onAdShowed(view);
        // Adding the ad key and space_id makes this wait match only this ad's show report, not one
        // left by an earlier test.
        TestEnv.await(sent("/track?type=10&", "key=" + ad.getKey(), "space_id=" + space));
        return ad;
    }

    /**
     * Counts the request lines that contain every given part, so the parts are combined with AND;
     * with no parts, every line counts.
     */
    private static int count(String... parts) {
        int n = 0;
        for (String line : TestEnv.server.requests()) {
            boolean all = true;
            for (String p : parts) {
                // Uses &= without breaking out early; the result is the same as a short-circuit
                // check, only all parts are tested.
                all &= line.contains(p);
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    private static Callable<Boolean> sent(final String... parts) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(parts) > 0;
            }
        };
    }

    @Test
    public void akAdShowReported() throws Exception {
        loadAndShow("native-ak");
        TestEnv.await(sent("/torch/imp?ad="));
    }

    @Test
    public void gdtApiShowOnceAndClickGuard() throws Exception {
        TorchNativeAd ad = loadAndShow("native-gdtapi");
        TestEnv.await(sent("/gdt/imp?ad="));
        ad.onAdShowed(activity.findViewById(android.R.id.content));
        ad.onAdClick(activity, null, null, null);
        ad.onAdClick(activity, null, null, null);
        TestEnv.await(sent("/track?type=21&", "key=" + ad.getKey()));
        // 点击链接换回 clickid 与地址后打开
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place so getNextStartedActivity below can still read
                // it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/files/app.apk"));
        assertEquals(1, count("/track?type=10&", "key=" + ad.getKey()));
        assertEquals(1, count("/track?type=21&", "key=" + ad.getKey()));
    }

    @Test
    public void csjShowReportedAndNoAdError() throws Exception {
        loadAndShow("native-csj");
        // Sets a per-space strategy with a single node 9 entry whose position returns no ad; the
        // load must end with code 20001.
        TorchAd.setMockStrategy("csj-empty", new JSONObject("{\"code\":0,\"strategy\":"
                + "[{\"node\":9,\"app_id\":\"5000001\",\"pos_id\":\"empty-1\",\"space_id\":\"csj-empty\"}]}"));
        assertEquals(20001, load("csj-empty").code);
    }

    @Test
    public void gdtSdkShowReported() throws Exception {
        loadAndShow("native-gdtsdk");
    }

    // 广点通 SDK 回调成功却没有广告（null 或空列表）：按无广告报错，不等到超时
    @Test
    public void gdtSdkLoadedWithoutAdsIsNoAd() throws Exception {
        final AtomicInteger errors = new AtomicInteger();
        // The adapter is built directly with AdConfig(1), with no loader around it; the listener
        // only counts errors.
        GdtSdkNativeRequestAdapter adapter = new GdtSdkNativeRequestAdapter(new AdConfig(1), new AdRequestListener<List<TorchNativeAd>>() {
            public void onSuccess(AdListResult<List<TorchNativeAd>> result) { }
            public void onError(int code, String msg) { errors.incrementAndGet(); }
        });
        // A null list and then an empty list must each produce one onError; the wait ends once
        // both have arrived, with no request timeout involved.
        adapter.onADLoaded(null);
        adapter.onADLoaded(new ArrayList<NativeMediaADData>());
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return errors.get() == 2;
            }
        });
    }

    @Test
    public void dpOpenRetriesOnceWhenAllAdsFiltered() throws Exception {
        // dp_open:1 in extra turns on install-state filtering for this gdtapi position.
        TorchAd.setMockStrategy("gdt-rel", new JSONObject("{\"code\":0,\"strategy\":[{\"node\":2,\"app_id\":\"1\","
                + "\"pos_id\":\"9000009\",\"space_id\":\"gdt-rel\",\"extra\":{\"dp_open\":1}}]}"));
        // The server log is shared across tests, so the request count is taken as a difference
        // from this baseline.
        int before = count("/gdt/api");
        // Every ad is filtered out, so the load ends with 11020007, and exactly two /gdt/api
        // requests are made: the first request and one retry whose body includes last_ad_ids.
        assertEquals(11020007, load("gdt-rel").code);
        assertEquals(2, count("/gdt/api") - before);
        assertTrue(TestEnv.server.lastBody("/gdt/api").contains("last_ad_ids"));
    }

    /**
     * Builds a node 2 material with pos_id "5" and the given extra, then parses the raw bytes as a
     * response to that position and returns the AdResult.
     */
    private static AdResult<List<ApiAdBean>> parse(String extra, String answer) throws Exception {
        AdConfig config = new AdConfig(1);
        config.setAdMaterial(AdMaterial.fromJson(new JSONObject("{\"node\":2,\"app_id\":\"1\",\"pos_id\":\"5\",\"extra\":" + extra + "}")));
        return new GdtAdLoader(config, "s").parseResponse(answer.getBytes("UTF-8")).result;
    }

    /**
     * Wraps ad objects in a successful answer under data."5", the key that matches pos_id "5" in
     * parse().
     */
    private static String list(String ads) {
        return "{\"ret\":0,\"data\":{\"5\":{\"list\":[" + ads + "]}}}";
    }

    @Test
    public void gdtAnswerErrors() throws Exception {
        // Traced cases: a nonzero ret gives 11020006; no data, data only for position "6", or no
        // list under "5" give 11020005; an ad without img_url is dropped, which leaves none,
        // giving 11020007; non-JSON text gives 11020004; one ad with an image is kept.
        assertEquals(11020006, parse("{}", "{\"ret\":102006,\"msg\":\"no ad\"}").code);
        assertEquals(11020005, parse("{}", "{\"ret\":0}").code);
        assertEquals(11020005, parse("{}", "{\"ret\":0,\"data\":{\"6\":{}}}").code);
        assertEquals(11020005, parse("{}", "{\"ret\":0,\"data\":{\"5\":{}}}").code);
        assertEquals(11020007, parse("{}", list("{\"ad_id\":\"a\",\"title\":\"t\"}")).code);
        assertEquals(11020004, parse("{}", "not json").code);
        assertEquals(1, parse("{}", list("{\"ad_id\":\"a\",\"img_url\":\"http://x/a.png\"}")).data.size());
    }

    @Test
    public void relationTargetFiltersByInstallState() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.installed";
        // Only com.installed is installed; com.other stays absent.
        shadowOf(activity.getPackageManager()).installPackage(info);
        String ads = list("{\"ad_id\":\"a\",\"img_url\":\"u\",\"package_name\":\"com.installed\",\"relation_target\":1},"
                + "{\"ad_id\":\"b\",\"img_url\":\"u\",\"package_name\":\"com.installed\",\"relation_target\":2},"
                + "{\"ad_id\":\"c\",\"img_url\":\"u\",\"package_name\":\"com.other\",\"relation_target\":1},"
                + "{\"ad_id\":\"d\",\"img_url\":\"u\",\"package_name\":\"com.other\",\"relation_target\":2}");
        // With dp_open, relation_target 1 keeps an ad only when its package is missing (c), and 2
        // keeps it only when the package is installed (b); a and d are dropped and the order is
        // kept, giving [b, c].
        List<ApiAdBean> kept = parse("{\"dp_open\":1}", ads).data;
        assertEquals(2, kept.size());
        assertEquals("b", kept.get(0).getAdItem().getAdId());
        assertEquals("c", kept.get(1).getAdItem().getAdId());
        // Without dp_open no filtering happens, so all four ads are returned.
        assertEquals(4, parse("{}", ads).data.size());
    }
}
