/*
 * Robolectric tests for semi-native ads: loading two ads per network space, binding one to an
 * on-screen root view, the click and creative-click split, the show mode of each kind of creative,
 * forwarding of download status, and behavior after close or Activity destroy. setUp puts a
 * TorchNativeRootView holding a single Button on screen. bindAndClick attaches one Calls log as
 * both the event and the download listener, then waits for the show before clicking. mock()
 * replaces the global strategy so that load("semi-mock") returns the creative that the pos_id
 * names.
 */
package com.ak.torch;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.plcsjsdk.adapter.act.CSJSemiNativeActAdapter;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SemiNativeAdTest {

    /** 按顺序记下事件与下载回调 */
    static final class Calls implements TorchEventListener<TorchSemiNativeAd>, TorchDownloadListener<TorchSemiNativeAd> {
        /**
         * One ordered log shared by the event and download callbacks, so tests can assert on their
         * order across both.
         */
        final List<String> log = new ArrayList<>();

        public void onAdShow(TorchSemiNativeAd ad) { log.add("show"); }
        public void onAdClick(TorchSemiNativeAd ad) { log.add("click"); }
        public void onAdCreativeClick(TorchSemiNativeAd ad) { log.add("creative"); }
        public void onDownloadStart(TorchSemiNativeAd ad) { log.add("start"); }
        public void onDownloadProgress(TorchSemiNativeAd ad, int p) { log.add("progress " + p); }
        public void onDownloadPaused(TorchSemiNativeAd ad) { log.add("paused"); }
        public void onDownloadFailed(TorchSemiNativeAd ad) { log.add("failed"); }
        public void onDownloadCompleted(TorchSemiNativeAd ad) { log.add("completed"); }
        public void onInstallCompleted(TorchSemiNativeAd ad, String name) { log.add("installed " + name); }

        /**
         * Wait condition that becomes true once the given entry appears anywhere in the log.
         */
        Callable<Boolean> has(final String call) {
            return new Callable<Boolean>() {
                public Boolean call() { return log.contains(call); }
            };
        }
    }

    private ActivityController<Activity> activity;
    private TorchNativeRootView root;
    private Button button;

    @Before
    public void setUp() {
        TestEnv.start();
        // The controller is kept so closeAndActivityDestroy can destroy this Activity.
        activity = Robolectric.buildActivity(Activity.class).setup();
        root = new TorchNativeRootView(activity.get());
        button = new Button(activity.get());
        root.addView(button);
        // The root is set as the content view before any bind, so it is already on screen when the
        // ad is bound.
        activity.get().setContentView(root);
    }

    private List<TorchSemiNativeAd> load(String space) throws Exception {
        StrategyLoadTest.Result<List<TorchSemiNativeAd>> result = new StrategyLoadTest.Result<>();
        // setAdNum(2) asks for two ads; showModeOfEachNetworksCreative reads both from semi-ak.
        TorchAd.getSemiNativeAdLoader(activity.get(), result, new TorchAdSpace(space).setAdNum(2)).loadAds();
        TestEnv.await(result.done());
        // The failure message carries the space and the result code, so an empty load shows which
        // network failed and why.
        assertFalse(space + " " + result.code, result.ads == null || result.ads.isEmpty());
        return result.ads;
    }

    private static void mock(int node, String posId) throws Exception {
        // Replaces the strategy with a single entry; the pos_id picks which creative comes back.
        TorchAd.setMockStrategy(new JSONArray().put(new JSONObject().put("node", node).put("app_id", "1").put("pos_id", posId)));
    }

    // 绑定到已上屏的根视图，等展示后点击 clicked
    private Calls bindAndClick(TorchSemiNativeAd ad, View clicked, String expected) throws Exception {
        Calls calls = new Calls();
        ad.setEventListener(calls);
        ad.setDownloadListener(calls);
        // Only the button is passed as a click view; the root is the container the ad is bound to.
        ad.bindAdToView(activity.get(), root, new ArrayList<View>(Collections.singletonList(button)));
        TestEnv.await(calls.has("show"));
        clicked.performClick();
        TestEnv.await(calls.has(expected));
        return calls;
    }

    @Test
    public void akAd() throws Exception {
        bindAndClick(load("semi-ak").get(0), button, "click");
        assertTrue(TestEnv.received("/torch/ak"));
    }

    @Test
    public void gdtApiAd() throws Exception {
        bindAndClick(load("semi-gdtapi").get(0), button, "click");
        assertTrue(TestEnv.received("/gdt/api"));
    }

    // 穿山甲：根视图是点击视图，媒体给的点击视图算创意点击
    @Test
    public void csjAd() throws Exception {
        // For csj, clicking the root gives "click", and clicking the button the media passed gives
        // "creative".
        Calls calls = bindAndClick(load("semi-csj").get(0), root, "click");
        button.performClick();
        TestEnv.await(calls.has("creative"));
    }

    @Test
    public void gdtSdkAd() throws Exception {
        bindAndClick(load("semi-gdtsdk").get(0), button, "click");
    }

    // 10 大图，11 小图，12 三图，13 视频（穿山甲视频广告的图片列表为空）
    @Test
    public void showModeOfEachNetworksCreative() throws Exception {
        List<TorchSemiNativeAd> api = load("semi-ak");
        // semi-ak returns two ads, and their modes must be 10 and 12, in that order.
        assertEquals(Arrays.asList(10, 12), Arrays.asList(api.get(0).getShowMode(), api.get(1).getShowMode()));
        // Each case is "node pos_id expected-mode"; for example "9 video 13" mocks node 9 with
        // pos_id video and expects mode 13 and hasVideo() true, while the other cases expect
        // hasVideo() false.
        String[] cases = {"9 big 10", "9 small 11", "9 group 12", "9 video 13", "6 big 10", "6 three 12", "6 video 13"};
        for (String c : cases) {
            String[] p = c.split(" ");
            mock(Integer.parseInt(p[0]), p[1]);
            TorchSemiNativeAd ad = load("semi-mock").get(0);
            assertEquals(c, Integer.parseInt(p[2]), ad.getShowMode());
            assertEquals(c, p[2].equals("13"), ad.hasVideo());
        }
    }

    // 穿山甲的下载状态逐一转给媒体，同一状态一秒内的重复回调丢弃
    @Test
    public void csjDownloadStatus() throws Exception {
        CSJSemiNativeActAdapter ad = (CSJSemiNativeActAdapter) load("semi-csj").get(0);
        Calls calls = new Calls();
        ad.setDownloadListener(calls);
        // Each status is sent twice in a row; within one second only the second round's (100, 50)
        // progress gets through again, and the other repeats are dropped.
        for (int i = 0; i < 2; i++) {
            ad.onDownloadActive(0, 0, "a.apk", "A");
            ad.onDownloadActive(100, 50, "a.apk", "A");
            ad.onDownloadPaused(100, 50, "a.apk", "A");
            ad.onDownloadFailed(100, 50, "a.apk", "A");
            ad.onDownloadFinished(100, "a.apk", "A");
            // The padded name " a.apk " comes out as "installed a.apk", so the name is trimmed.
            ad.onInstalled(" a.apk ", "A");
        }
        TestEnv.idleFor(10);
        assertEquals(Arrays.asList("start", "progress 50", "paused", "failed", "completed", "installed a.apk",
                "progress 50"), calls.log);
        Thread.sleep(1100); // TimeUtils.now() 是真实时间
        // After more than a second, the same paused status is forwarded again as the eighth log
        // entry.
        ad.onDownloadPaused(100, 50, "a.apk", "A");
        TestEnv.idleFor(10);
        assertEquals("paused", calls.log.get(7));
    }

    // 广点通 SDK：点击下载类广告后，SDK 的应用状态转成开始、进度、完成
    @Test
    public void gdtSdkDownloadStatus() throws Exception {
        // Node 6 with pos_id app mocks a download-type creative.
        mock(6, "app");
        Calls calls = bindAndClick(load("semi-mock").get(0), button, "click");
        // One second of clock time lets the SDK's app status go through start, progress and
        // completion.
        TestEnv.idleFor(1000);
        assertEquals(Arrays.asList("show", "click", "start", "progress 50", "completed"), calls.log);
    }

    // 媒体关闭广告收起根视图；Activity 销毁后不再回调媒体
    @Test
    public void closeAndActivityDestroy() throws Exception {
        TorchSemiNativeAd ad = load("semi-csj").get(0);
        Calls calls = bindAndClick(ad, root, "click");
        // Closing must hide the root and remove its children, including the button.
        ad.onAdClosed();
        assertEquals(View.GONE, root.getVisibility());
        assertEquals(0, root.getChildCount());
        activity.destroy();
        ((CSJSemiNativeActAdapter) ad).onDownloadFailed(100, 50, "a.apk", "A");
        TestEnv.idleFor(10);
        assertEquals(Arrays.asList("show", "click"), calls.log);
    }
}
