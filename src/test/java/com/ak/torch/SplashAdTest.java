/*
 * Robolectric tests for splash ads: native splash content from two networks, render splash on each
 * network from load to close, the csj timeout, and SplashAdView's choice between a big image and a
 * template layout. The shared listener counts each callback in n and keeps the last failure, and
 * await() polls those counters, optionally moving the clock forward. render() waits for load and
 * show, clicks the top view and runs past the countdown, then checks that each callback came
 * exactly once and that all three reports were sent. view() builds a SplashAdView directly from a
 * made-up AdBean and lays it out at 320×480 for layout checks.
 */
package com.ak.torch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.core.ad.SplashAdCore;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.splash.SplashAdView;
import com.ak.torch.core.task.config.TaskConfig;
import com.ak.torch.player.ViewController;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.video.AdPlayerController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    // 渲染开屏回调次数：0 加载成功，1 加载失败，2 展示，3 点击，4 关闭
    private final int[] n = new int[5];
    /**
     * Code and message of the last load failure, read by csjTimeoutAndSkip.
     */
    private int code;
    private String msg;
    private Activity activity;

    private final TorchAdViewLoaderListener listener = new TorchAdViewLoaderListener() {
        public void onAdLoadSuccess() { n[0]++; }
        public void onAdLoadFailed(int c, String m) { n[1]++; code = c; msg = m; }
        public void onAdShow() { n[2]++; }
        public void onAdClick() { n[3]++; }
        public void onAdClose() { n[4]++; }
    };

    // 处理主线程消息（clock 时同时推进时钟），直到这些回调都来过
    private void await(final boolean clock, final int... events) throws Exception {
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() {
                if (clock) TestEnv.idleFor(100);
                // The counters never reset inside a test, so waiting on an event that has already
                // come returns at once.
                for (int e : events) if (n[e] == 0) return false;
                return true;
            }
        });
    }

    private void load(String space) {
        TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace(space), listener).loadAds();
    }

    /**
     * Per-space strategy with one entry; the pos_id chooses the mocked answer.
     */
    private void mock(String space, int node, String posId) throws Exception {
        TorchAd.setMockStrategy(space, new JSONObject().put("strategy", new org.json.JSONArray()
                .put(new JSONObject().put("node", node).put("app_id", "5000001").put("pos_id", posId))));
    }

    // 开屏画在内容区的最上层
    private ViewGroup top() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The last child of the content area is the one drawn on top, which is where the splash is
        // expected.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    // Torch 服务端收到了这个渠道广告位的展示、点击、关闭上报
    private static Callable<Boolean> tracked(final String srcSpace) {
        return new Callable<Boolean>() {
            public Boolean call() {
                int found = 0;
                for (String type : new String[]{"?type=10&", "?type=21&", "?type=31&"})
                    for (String line : TestEnv.server.requests())
                        if (line.contains(type) && line.contains("src_space_id=" + srcSpace)) { found++; break; }
                return found == 3;
            }
        };
    }

    // 加载、展示、点击，然后到时（或 Activity 销毁时）关闭，各回调一次
    private View render(String space, String srcSpace, boolean destroy) throws Exception {
        TestEnv.start();
        // Builds its own Activity through a controller so the test can destroy it.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        load(space);
        await(false, 0, 2);
        View shown = top();
        shown.performClick();
        await(false, 3);
        if (destroy) controller.destroy();
        // Six seconds move past the countdown, so the close fires either from the timer or from
        // the destroyed Activity.
        TestEnv.idleFor(6000);
        // Exactly one load, show, click and close, and no failure.
        assertArrayEquals(new int[]{1, 0, 1, 1, 1}, n);
        TestEnv.await(tracked(srcSpace));
        return shown;
    }

    @Test
    public void nativeSplashFromAkAndGdtApi() throws Exception {
        TestEnv.start();
        // Node 1 loads splash-ak and node 2 loads splash-gdtapi; each result's source_id must
        // equal the node.
        for (int node = 1; node <= 2; node++) {
            StrategyLoadTest.Result<TorchNativeSplashAd> r = new StrategyLoadTest.Result<>();
            // The Activity argument is null here; the native splash still loads and reports on the
            // main thread.
            TorchAd.getNativeSplashAd(null, new TorchAdSpace(node == 1 ? "splash-ak" : "splash-gdtapi"), r).loadAds();
            TestEnv.await(r.done());
            assertTrue(r.onMain);
            assertEquals(node, r.ads.getContent().optInt("source_id"));
            assertTrue(r.ads.getContent().optString("contentimg").endsWith("/files/img.png"));
        }
    }

    @Test
    public void renderSplashAk() throws Exception {
        // AK 的 720×360 图文用策略应答 config 给的模版
        assertEquals("news", ((SplashAdView) render("render-splash-ak", "ak-render-splash", false)).getTemplate());
    }

    @Test
    public void renderSplashGdtApiClosesWhenActivityDestroyed() throws Exception {
        render("render-splash-gdtapi", "gdt-api-render-splash", true);
    }

    @Test
    public void renderSplashCsjSkipAfterTimeOverClosesOnce() throws Exception {
        render("render-splash-csj", "csj-render-splash", false);
        // render() has already closed the splash, so this skip must not raise the close count
        // above 1.
        top().getChildAt(1).performClick(); // 跳过
        TestEnv.idleFor(100);
        assertEquals(1, n[4]);
    }

    @Test
    public void renderSplashGdtSdk() throws Exception {
        render("render-splash-gdtsdk", "gdt-sdk-render-splash", false);
    }

    @Test
    public void renderSplashOppo() throws Exception {
        render("render-splash-oppo", "oppo-render-splash", false);
    }

    @Test
    public void csjTimeoutAndSkip() throws Exception {
        activity = TestEnv.start();
        // 广告 3 秒后才到，超过穿山甲开屏的 2 秒等待
        mock("csj-slow", 9, "slow-3000");
        load("csj-slow");
        // Passing true moves the clock forward, so the 2-second wait runs out and the failure
        // arrives.
        await(true, 1);
        assertEquals(11090000, code);
        assertEquals("穿山甲 开屏请求超时", msg);
        // 倒计时中跳过：关闭一次
        load("render-splash-csj");
        await(false, 0, 2);
        top().getChildAt(1).performClick();
        TestEnv.idleFor(6000);
        assertArrayEquals(new int[]{1, 1, 1, 0, 1}, n);
    }

    private SplashAdView view(int node, int h, String video) throws Exception {
        AdMaterial m = AdMaterial.fromJson(new JSONObject().put("node", node));
        AdBean bean = new AdBean(new JSONObject().put("w", 720).put("h", h).put("contentimg", "http://x/a.png").put("btntext", "立即下载").put("video", video));
        // Builds the view directly from a made-up 720-wide bean, then measures and lays it out at
        // exactly 320×480.
        SplashAdView v = new SplashAdView(activity, new TorchNativeSplashAd(new SplashAdCore(m, new AdRequestBuilder().setAdMaterial(m).setAdBean(bean), 0)), null);
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 320, 480);
        return v;
    }

    @Test
    public void splashViewChoosesBigImageOrTemplate() throws Exception {
        activity = TestEnv.start();
        // 大图：广点通API 的 720×360、AK 的其他尺寸、AK 的视频广告
        for (SplashAdView v : new SplashAdView[]{view(2, 360, ""), view(1, 1280, ""), view(1, 360, "http://x/v.mp4")}) {
            assertEquals("", v.getTemplate());
            assertEquals(2, v.getChildCount());
        }
        // With an empty config, ak at 720×405 must fall back to the "tool" template.
        TaskConfig.update(new JSONObject());
        assertEquals("tool", view(1, 405, "").getTemplate());
        // AK 的 720×360/405/480 按配置的模版排版：图片有大小，标题水平居中，按钮显示按钮文字，广告标记靠底
        for (String t : new String[]{"desktop", "news", "tool"}) {
            TaskConfig.update(new JSONObject().put("template", t));
            for (int h : new int[]{360, 405, 480}) {
                SplashAdView v = view(1, h, "");
                // Child indices used: 0 image, 2 title, 4 button, 5 ad tag.
                View image = v.getChildAt(0), title = v.getChildAt(2), tag = v.getChildAt(5);
                assertEquals(t, v.getTemplate());
                assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
                // left + right = 320 within 1 px means the title is centered in the 320-px width.
                assertEquals(320, title.getLeft() + title.getRight(), 1);
                assertEquals("立即下载", ((TextView) v.getChildAt(4)).getText().toString());
                // A bottom at 470 puts the tag 10 px above the 480-px bottom.
                assertEquals(470, tag.getBottom());
            }
        }
    }

    // 绑定的关闭按钮（2）交给控制器关闭开屏，广告区域（6）交给控制器点击
    @Test
    public void boundCloseViewClosesAndAdAreaClicks() throws Exception {
        activity = TestEnv.start();
        final List<String> calls = new ArrayList<>();
        SplashAdView v = view(1, 1280, "");
        v.setController(new AdPlayerController() {
            public int getRollType() { return 2; }
            public void closeSplash() { calls.add("closeSplash"); }
            public void close() { calls.add("close"); }
            public void click() { calls.add("click"); }
        });
        // Plain views bound to slots 2 and 6; clicking them must call only closeSplash and click,
        // never close.
        View close = new View(activity), area = new View(activity);
        v.bindView(2, close);
        v.bindView(6, area);
        close.performClick();
        area.performClick();
        assertEquals(Arrays.asList("closeSplash", "click"), calls);
    }

    @Test
    public void splashVideoAnswerPlaysInPlayer() throws Exception {
        activity = TestEnv.start();
        // Node 1 with pos_id ak-video mocks a video answer; the top splash must hold a
        // ViewController whose first child is a VideoView playing /files/video.mp4.
        mock("splash-video", 1, "ak-video");
        load("splash-video");
        await(false, 0, 2);
        View player = top().getChildAt(0);
        assertTrue(player instanceof ViewController);
        VideoView video = (VideoView) ((ViewGroup) player).getChildAt(0);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/files/video.mp4"));
    }
}
