/*
 * Robolectric tests that take an express ad from each network's space through load, render,
 * attaching to an Activity and a click, then check the callback order and the matching reports on
 * the test server. Events records every loader and interaction callback as a string in one ordered
 * log, and count(n) turns that log into a condition for TestEnv.await, so each step waits for
 * exactly one more callback. The events and view fields let a test carry on after
 * loadRenderShowClick, as the close test does. A missing ad space and a zero-size template are
 * checked as failure paths.
 */
package com.ak.torch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The xhdpi qualifier fixes the screen density, so the dp-to-px width compared with
 * SIZE.getWidthPx() is the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ExpressAdTest {
    /**
     * Template size in dp; the laid-out view width must equal its px conversion.
     */
    private static final ExpressAdSize SIZE = new ExpressAdSize(300, 150);

    /**
     * Registered both as the loader listener and as each ad's interaction listener, so load,
     * render, show, click and close all land in one log in the order they arrive.
     */
    static final class Events implements TorchAdLoaderListener<List<TorchExpressAd>>,
            TorchExpressInteractionListener<TorchExpressAd> {
        /**
         * Failure codes are kept in the entry text, for example "fail 11000016", so one list
         * assertion checks both the order and the code.
         */
        final List<String> seen = new ArrayList<>();
        List<TorchExpressAd> ads;

        public void onAdLoadSuccess(List<TorchExpressAd> ads) {
            this.ads = ads;
            seen.add("load");
        }

        public void onAdLoadFailed(int code, String msg) {
            seen.add("fail " + code);
        }

        public void onRenderSuccess(TorchExpressAd ad) {
            seen.add("render");
        }

        public void onRenderFail(TorchExpressAd ad, int code, String msg) {
            seen.add("renderFail " + code);
        }

        public void onAdShow(TorchExpressAd ad) {
            seen.add("show");
        }

        public void onAdClick(TorchExpressAd ad) {
            seen.add("click");
        }

        public void onAdClose(TorchExpressAd ad) {
            seen.add("close");
        }

        /**
         * Uses >= rather than ==, so a wait already passed still returns true after later
         * callbacks arrive.
         */
        Callable<Boolean> count(final int n) {
            return new Callable<Boolean>() {
                public Boolean call() {
                    return seen.size() >= n;
                }
            };
        }
    }

    private Events events;
    private View view;

    // 加载、渲染、挂到 Activity 上（展示）、点击；视图按模版大小（dp 换成 px）排出
    private void loadRenderShowClick(String space, String srcSpace) throws Exception {
        Activity activity = TestEnv.start();
        events = new Events();
        TorchAd.getExpressAdLoader(activity, new TorchAdSpace(space), SIZE, events).loadAds();
        // Waits for the first callback of either kind; the assertion then rejects a failure such
        // as "fail 11000016".
        TestEnv.await(events.count(1));
        assertEquals("load", events.seen.get(0));
        TorchExpressAd ad = events.ads.get(0);
        // The listener is set before render() so the render result joins the same log as the load.
        ad.setAdInteractionListener(events);
        ad.render();
        TestEnv.await(events.count(2));
        view = ad.getAdView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // If the ad view has no layout params, it falls back to WRAP_CONTENT (-2, -2); attaching
        // the view is what should produce the third event, "show".
        activity.addContentView(view, params != null ? params : new ViewGroup.LayoutParams(-2, -2));
        TestEnv.await(events.count(3));
        // Runs the main looper for 100 ms so a layout pass sets the view's width before it is
        // compared.
        TestEnv.idleFor(100);
        assertEquals(SIZE.getWidthPx(), view.getWidth());
        // clickable() returns null when no view in the tree has a click listener, so this line
        // then throws instead of clicking.
        clickable(view).performClick();
        TestEnv.await(events.count(4));
        // An exact list, so a repeated show or click callback fails the test.
        assertEquals(Arrays.asList("load", "render", "show", "click"), events.seen);
        // The show report (type 10) and the click report (type 21) for this network's source space
        // must both reach the server.
        TestEnv.await(tracked(srcSpace, 10));
        TestEnv.await(tracked(srcSpace, 21));
    }

    // Torch 服务端收到了渠道广告位 srcSpace 的某类事件
    private static Callable<Boolean> tracked(final String srcSpace, final int type) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (String line : TestEnv.server.requests()) {
                    if (line.contains("/track?type=" + type + "&") && line.contains("src_space_id=" + srcSpace + "&")) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Depth-first search that returns the first view with a click listener, checking the view
     * itself before its children in index order; it returns null if none is found.
     */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void akExpressAd() throws Exception {
        loadRenderShowClick("express-ak", "ak-express");
    }

    @Test
    public void gdtApiExpressAd() throws Exception {
        loadRenderShowClick("express-gdtapi", "gdt-api-express");
    }

    @Test
    public void csjExpressAd() throws Exception {
        loadRenderShowClick("express-csj", "csj-express");
    }

    @Test
    public void gdtSdkExpressAdCloses() throws Exception {
        loadRenderShowClick("express-gdtsdk", "gdt-sdk-express");
        ((ViewGroup) view).getChildAt(1).performClick();
        TestEnv.await(events.count(5));
        assertEquals("close", events.seen.get(4));
        TestEnv.await(tracked("gdt-sdk-express", 31));
    }

    // 没有广告位时报 11000016；广点通 SDK 渲染失败（宽为 0）转给 onRenderFail
    @Test
    public void missingSpaceAndRenderFailure() throws Exception {
        Activity activity = TestEnv.start();
        Events none = new Events();
        // A null ad space is passed on purpose; the only callback expected is the 11000016
        // failure, with no load.
        TorchAd.getExpressAdLoader(activity, null, SIZE, none).loadAds();
        TestEnv.await(none.count(1));
        assertEquals(Arrays.asList("fail 11000016"), none.seen);
        events = new Events();
        // A 0×0 template still loads an ad; the failure only shows up at render, as "renderFail
        // 11020007".
        TorchAd.getExpressAdLoader(activity, new TorchAdSpace("express-gdtsdk"), new ExpressAdSize(0, 0), events).loadAds();
        TestEnv.await(events.count(1));
        events.ads.get(0).setAdInteractionListener(events);
        events.ads.get(0).render();
        TestEnv.await(events.count(2));
        assertEquals(Arrays.asList("load", "renderFail 11020007"), events.seen);
    }
}
