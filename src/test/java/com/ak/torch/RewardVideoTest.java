/*
 * Robolectric tests for reward video ads: loading per network space, caching the video, playing it
 * either in TorchActivity (ak and gdtapi) or in the SDK's own screens (csj and gdtsdk), and
 * checking the event order, readiness, expiry and bad-video handling. Rec is both the loader
 * listener and the reward listener, and it also acts as the wait condition, so TestEnv.await(r)
 * returns once an error code is set or any event is logged. playApiAd starts the landing page from
 * the intent that show() sends, then calls the shadow VideoView's listeners to drive prepare and
 * completion.
 */
package com.ak.torch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.SplashAdCore;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.loader.view.reward.RewardVideoCache;
import com.ak.torch.core.loader.view.reward.TorchRewardVideoAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.landingpage.TorchActivity;
import com.ak.torch.videoplayer.PlayerProxy;
import com.ak.torch.videoplayer.VideoCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    /** 记下加载结果与主线程上收到的事件 */
    static final class Rec implements TorchAdRewordLoaderListener<TorchRewardVideoAd>, TorchAdRewardListener,
            RewardVideoCache.CacheListener, Callable<Boolean> {
        TorchRewardVideoAd ad;
        /**
         * A value of 0 means nothing has been reported yet; any nonzero value ends the wait in
         * call().
         */
        int code;
        final StringBuilder events = new StringBuilder();

        void add(String e) {
            // An event that arrives off the main thread is written as "off-main", so the
            // exact-order string comparisons catch it.
            events.append(Looper.myLooper() == Looper.getMainLooper() ? e : "off-main").append(' ');
        }

        public void onAdLoadSuccess(TorchRewardVideoAd ad) {
            this.ad = ad;
            // The reward listener is attached as soon as loading succeeds, so show, click and
            // close events from this ad reach the same log.
            ad.setRewardAdListener(this);
        }

        public void onAdLoadFailed(int code, String msg) {
            this.code = code;
        }

        public void onVideoCached(TorchRewardVideoAd ad) {
            add("cached");
        }

        public void onVideoCacheFailed(int code, String msg) {
            this.code = code;
        }

        public void onCacheSuccess() {
            // A RewardVideoCache success carries no code or ad, so 1 is stored only to make call()
            // return true.
            code = 1;
        }

        public void onCacheError(int code, String msg) {
            this.code = code;
        }

        public void onAdShow() {
            add("show");
        }

        public void onAdClick() {
            add("click");
        }

        public void onVideoComplete() {
            add("complete");
        }

        public void onReward() {
            add("reward");
        }

        public void onAdClose() {
            add("close");
        }

        /**
         * Load success alone sets neither field, so a wait on a Rec lasts until the "cached" event
         * or a failure.
         */
        public Boolean call() {
            return code != 0 || events.length() > 0;
        }
    }

    static Rec load(Activity activity, String space) throws Exception {
        Rec r = new Rec();
        TorchAd.getRewardVideoAdLoader(activity, new TorchAdSpace(space), r).loadAds();
        TestEnv.await(r);
        return r;
    }

    static Object player(Activity activity, String key) {
        // As the tests below use it, this returns a PlayerProxy for a cached key and null for an
        // unknown or deleted one.
        return Core.query(new Object[]{103004, activity, key, true});
    }

    /** 展示广告并启动它打开的落地页 */
    static TorchActivity showPage(TorchRewardVideoAd ad) {
        ad.show();
        // show() starts the landing page through the application; that intent is taken here and
        // used to build the Activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShadowChoreographer.setPaused(true); // 加载动画无限重复，帧随时钟推进
        return Robolectric.buildActivity(TorchActivity.class, intent).setup().get();
    }

    /** API 广告：缓存视频后在 TorchActivity 中播放 */
    static void playApiAd(String space) throws Exception {
        Rec r = load(TestEnv.start(), space);
        assertTrue(r.ad.isReady());
        TorchActivity page = showPage(r.ad);
        // The page's first content child is taken as the root, and the root's first child as the
        // VideoView.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ShadowVideoView video = shadowOf((VideoView) root.getChildAt(0));
        assertTrue(video.getVideoURIString().startsWith("file://"));
        // Preparing the video counts as the show, and after it the ad is no longer ready.
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(r.ad.isReady());
        // Completion must log complete and then reward; the back press then closes the page, and
        // the 100 ms idle lets it finish.
        video.getOnCompletionListener().onCompletion(null);
        page.onBackPressed();
        TestEnv.idleFor(100);
        assertTrue(page.isFinishing());
        assertEquals("cached show complete reward close ", r.events.toString());
    }

    @Test
    public void akRewardPlaysCachedVideo() throws Exception {
        playApiAd("reward-ak");
    }

    @Test
    public void gdtApiRewardPlaysCachedVideo() throws Exception {
        playApiAd("reward-gdtapi");
    }

    /** 无广告的 AK 项落到 CSJ；没有广告位时报 11000016 */
    @Test
    public void failedEntryFallsThroughAndNullSpaceIsReported() throws Exception {
        Activity activity = TestEnv.start();
        // Two strategy entries: the node 1 position ak-empty returns no ad, so loading must go on
        // to the node 9 entry and still end with a ready ad.
        TorchAd.setMockStrategy("reward-fall", new JSONObject("{\"strategy\":[{\"node\":1,\"pos_id\":\"ak-empty\"},"
                + "{\"node\":9,\"app_id\":\"5000001\",\"pos_id\":\"900000005\"}]}"));
        Rec r = load(activity, "reward-fall");
        assertTrue(r.ad.isReady());
        Rec none = new Rec();
        TorchAd.getRewardVideoAdLoader(activity, null, none).loadAds();
        TestEnv.await(none);
        assertEquals(11000016, none.code);
    }

    /** 同一加载器再次加载仍得到激励视频，落地页按设置的方向展示 */
    @Test
    public void loaderLoadsAgainAndPageTakesOrientation() throws Exception {
        Activity activity = TestEnv.start();
        Rec r = new Rec();
        TorchRewardVideoAdLoader loader = TorchAd.getRewardVideoAdLoader(activity, new TorchAdSpace("reward-ak"), r);
        // Orientation value 2 is expected to give SCREEN_ORIENTATION_LANDSCAPE on the landing
        // page, checked at the end.
        loader.setScreenOrientation(2);
        loader.loadAds();
        TestEnv.await(r);
        TorchRewardVideoAd first = r.ad;
        // Clears the log so the wait below needs the second load's own "cached" event; otherwise
        // call() would return at once.
        r.events.setLength(0);
        loader.loadAds();
        TestEnv.await(r);
        // A second loadAds on the same loader must deliver a new ad object, not the first one
        // again.
        assertNotSame(first, r.ad);
        assertTrue(r.ad.isReady());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, showPage(r.ad).getRequestedOrientation());
    }

    @Test
    public void csjReward() throws Exception {
        Activity activity = TestEnv.start();
        Rec r = load(activity, "reward-csj");
        assertTrue(r.ad.isReady());
        r.ad.show();
        // Runs queued main-thread work so the SDK screen is up and readiness has dropped before
        // checking.
        TestEnv.idleFor(0);
        assertFalse(r.ad.isReady());
        click(activity, "tt_reward_bar");
        // Five seconds of clock time let the video finish before the close control is clicked.
        TestEnv.idleFor(5000);
        click(activity, "tt_reward_close");
        TestEnv.idleFor(0);
        assertEquals("cached show click complete reward close ", r.events.toString());
    }

    /**
     * Searches the whole decor view by content description and clicks the first match; it throws
     * if nothing matches.
     */
    static void click(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    @Test
    public void gdtSdkRewardAndExpiry() throws Exception {
        Activity activity = TestEnv.start();
        Rec r = load(activity, "reward-gdtsdk");
        assertTrue(r.ad.isReady());
        r.ad.show();
        // Fifteen seconds is enough for the gdtsdk video to run through; here reward comes before
        // complete, unlike csj.
        TestEnv.idleFor(15000);
        assertFalse(r.ad.isReady());
        assertEquals("cached show reward complete close ", r.events.toString());
        // 距过期不足 1 秒即不可展示
        Rec late = load(activity, "reward-gdtsdk");
        // 30 × 60 × 1000 − 500 = 1,799,500 ms leaves 500 ms before the 30-minute expiry, which is
        // under the 1-second margin, so the ad must already be not ready.
        TestEnv.idleFor(30 * 60 * 1000 - 500);
        assertFalse(late.ad.isReady());
    }

    @Test
    public void badVideosAreReportedAndRefused() throws Exception {
        Activity activity = TestEnv.start();
        assertNull(player(activity, "no-such-key"));
        Rec ok = load(activity, "reward-ak");
        String key = ok.ad.getKey();
        assertTrue(player(activity, key) instanceof PlayerProxy);
        // 损坏当天缓存的文件：同一视频的下一条广告 MD5 不符，文件删除并报 30030003
        File file = new File(URI.create(VideoCache.get(key).getContent().optString("video")));
        new FileOutputStream(file).close();
        // reward-gdtapi uses the same video, so its MD5 check fails against the truncated file.
        Rec bad = load(activity, "reward-gdtapi");
        assertEquals(30030003, bad.code);
        assertFalse(bad.ad.isReady());
        assertFalse(file.exists());
        assertNull(player(activity, key));
        // 下载失败报 30030001
        SplashAdCore core = (SplashAdCore) VideoCache.get(bad.ad.getKey());
        // Points the ad's video URL at a file the test server does not have, then runs a fresh
        // cache directly with its own Rec so only the download failure is reported.
        core.getTkBean().getAdBean().setVideoUrl(TestEnv.server.url() + "/files/none.mp4");
        Rec failed = new Rec();
        new RewardVideoCache(new TorchNativeAd(core), failed).startCache();
        TestEnv.await(failed);
        assertEquals(30030001, failed.code);
    }
}
