/*
 * Robolectric tests of the ad click path, checked against requests seen by the test server. They
 * cover download confirmation through a custom dialog, proxy URL rewriting, conversion and install
 * of a downloaded app, macro replacement in tracking links, and the two-second repeat-click guard.
 * start installs a proxy listener and a custom UI that records each dialog in dialogs and returns
 * true. reset clears the static TorchAd settings after every test, so one test's proxy, UI, file
 * adapter or leave-app listener cannot carry into the next. Requests are checked by polling the
 * server's request lines with await and count.
 */
package com.ak.torch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.base.utils.NetworkUtils;
import com.ak.torch.base.bean.RequestInfo;
import com.ak.torch.base.bean.TrackingLinks;
import com.ak.torch.base.listener.FileProviderAdapter;
import com.ak.torch.base.listener.OnAdProxyUrlListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.confirm.ActionConfirm;
import com.ak.torch.core.confirm.ConfirmCallback;
import com.ak.torch.core.view.TorchCustomUI;
import com.ak.torch.plgdtapi.model.GdtAd;
import com.ak.torch.report.track.TrackReporter;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.leave.LeaveAppListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClickActionTest {
    /**
     * Holds the dialogs passed to the custom UI, in order. Tests answer them through each dialog's
     * listener.
     */
    private final List<TorchCustomUI.TorchAdDialog> dialogs = new ArrayList<>();

    private Activity start(OnAdProxyUrlListener proxy) {
        Activity activity = TestEnv.start();
        TorchAd.setOnAdProxyUrlListener(proxy);
        TorchAd.customUI(new TorchCustomUI() {
            @Override
            public boolean showDialog(TorchAdDialog dialog) {
                dialogs.add(dialog);
                return true;
            }
        });
        return activity;
    }

    @After
    public void reset() {
        TorchAd.setOnAdProxyUrlListener(null);
        TorchAd.customUI(null);
        TorchAd.directDownloadNetworkType();
        TorchAd.setFileProviderAdapter(null);
        TorchAd.setLeaveAppListener(null, null);
        TestEnv.idleFor(0);
    }

    @Test
    public void clickedDownloadAdIsConvertedDownloadedInstalledAndReportedThroughProxy() throws Exception {
        Activity activity = start(new OnAdProxyUrlListener() {
            @Override
            public String getProxyUrl(String url) {
                // Appends via=proxy with ? or &, depending on whether the URL already has a query.
                return url + (url.contains("?") ? "&" : "?") + "via=proxy";
            }
        });
        TorchAd.setFileProviderAdapter(new FileProviderAdapter() {
            @Override
            public Uri getUriForFile(File file) {
                return Uri.parse("content://app.files/" + file.getName());
            }
        });
        TorchNativeAd ad = load("native-gdtapi", 2, 2);
        // Requests made before this point are left out of the final proxy check.
        int from = TestEnv.server.requests().size();
        View view = new FrameLayout(activity);
        ad.onAdShowed(view);
        // Showing twice must still produce a single type=10 request, which is asserted below.
        ad.onAdShowed(view);
        ad.onAdClick(activity, view, new Point(1, 2), new Point(3, 4));
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialogs.isEmpty();
            }
        });
        assertTrue(TestEnv.received("/gdt/click?ad=app"));
        // The apk is not fetched until the dialog is confirmed.
        assertFalse(TestEnv.received("/files/app.apk"));
        dialogs.get(0).listener.onDialogYes();

        Intent install = nextStarted();
        assertTrue(TestEnv.received("/files/app.apk?via=proxy"));
        // The install intent carries the content URI from the adapter above, not a file path.
        assertTrue(install.getData().toString().matches("content://app\\.files/\\w+\\.apk"));
        assertEquals("application/vnd.android.package-archive", install.getType());
        await("/gdt/conv?ad=app");
        // No request may still contain the raw __CLICK_ID__ macro.
        assertFalse(TestEnv.received("click_id=__CLICK_ID__"));
        ad.onAdClosed();
        await("/track?type=31&", "key=" + ad.getKey());
        assertEquals(1, dialogs.size());
        assertEquals(1, count("/track?type=10&", "key=" + ad.getKey()));
        assertEquals(1, count("/track?type=21&", "key=" + ad.getKey()));
        // Every GET made after loading for this ad, its key or the apk must have gone through the
        // proxy.
        for (String line : TestEnv.server.requests().subList(from, TestEnv.server.requests().size())) {
            if (line.startsWith("GET") && (line.contains("ad=app") || line.contains(ad.getKey()) || line.contains(".apk"))) {
                assertTrue(line, line.contains("via=proxy"));
            }
        }
    }

    @Test
    public void downloadIsAskedThroughCustomUiUnlessNetworkIsDirect() {
        Activity activity = start(null);
        final int[] confirmed = {0};
        ConfirmCallback callback = new ConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        };
        int network = NetworkUtils.getNetworkType();
        // The direct-download types exclude the current network, so show must ask through the
        // custom UI and confirm only on yes.
        TorchAd.directDownloadNetworkType(network + 1);
        new ActionConfirm().show(new WeakReference<>(activity), 2, 0, "ask", callback);
        TestEnv.idleFor(0);
        assertEquals(1, dialogs.size());
        assertEquals(0, confirmed[0]);
        dialogs.get(0).listener.onDialogYes();
        assertEquals(1, confirmed[0]);

        // The current network is now listed, so no new dialog appears and the callback runs at
        // once, bringing the count to 2.
        TorchAd.directDownloadNetworkType(network + 1, network);
        new ActionConfirm().show(new WeakReference<>(activity), 2, 0, "direct", callback);
        TestEnv.idleFor(0);
        assertEquals(1, dialogs.size());
        assertEquals(2, confirmed[0]);
    }

    @Test
    public void clickAndVideoMacrosAreReplaced() throws Exception {
        start(null);
        JSONObject json = new JSONObject().put("video_url", "v").put("crt_type", 20).put("video_duration", 15)
                .put("click_link", "http://h/c?d=__DOWN_X__,__DOWN_Y__&u=__UP_X__,__UP_Y__&s=__WIDTH__,__HEIGHT__")
                .put("video_view_link", "http://h/v?t=__VIDEO_TIME__&b=__BEGIN_TIME__&e=__END_TIME__"
                        + "&f=__PLAY_FIRST_FRAME__&l=__PLAY_LAST_FRAME__&s=__STATUS__");
        GdtAd ad = new GdtAd(json, new RequestInfo("a", "n", "p", "s", 0, 0, 0, 0, null));
        TrackingLinks links = ad.getAdItem().getTrackingLinks();
        View view = new View(RuntimeEnvironment.getApplication());
        // Laying out the view gives width 300 and height 200 for the size macros.
        view.layout(0, 0, 300, 200);
        assertEquals(Collections.singletonList("http://h/c?d=1,2&u=3,4&s=300,200"),
                new TrackReporter(21, links).setClickInfo(ad, view, new Point(1, 2), new Point(3, 4)).getUrls());
        assertEquals(Collections.singletonList("http://h/c?d=-999,-999&u=-999,-999&s=-999,-999"),
                new TrackReporter(21, links).setClickInfo(ad, null, null, null).getUrls());
        // A video_duration of 15 is expected to reach the __VIDEO_TIME__ macro as t=15.
        assertEquals(Collections.singletonList("http://h/v?t=15&b=4&e=9&f=0&l=1&s=2"),
                new TrackReporter(85, links).setVideoInfo(ad, 4, 9, 2, 85).getUrls());
    }

    @Test
    public void clickWithinTwoSecondsIsIgnoredAndFailedClickIdStillOpensLandingAndLeavesApp() throws Exception {
        // 取 clickid 的请求失败（404）
        Activity activity = start(new OnAdProxyUrlListener() {
            @Override
            public String getProxyUrl(String url) {
                // Rewrites the clickid request to a path that fails, so no conversion link is
                // obtained.
                return url.replace("/gdt/click", "/files/none");
            }
        });
        final int[] left = {0};
        TorchAd.setLeaveAppListener(activity, new LeaveAppListener() {
            @Override
            public void onLeaveApp() {
                left[0]++;
            }
        });
        TorchNativeAd ad = load("native-gdtapi", 1, 1);
        View view = new FrameLayout(activity);
        ad.onAdClick(activity, view, new Point(1, 1), new Point(1, 1));
        // The second click comes within two seconds and must be ignored, leaving one landing
        // intent and one leave-app call.
        ad.onAdClick(activity, view, new Point(2, 2), new Point(2, 2));
        Intent landing = nextStarted();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        // The landing page still opens, using the click link itself.
        assertTrue(landing.getDataString().contains("/gdt/click?ad=img"));
        assertEquals(1, left[0]);

        // Waiting just over two seconds lets the next click count.
        Thread.sleep(2100);
        ad.onAdClick(activity, view, new Point(3, 3), new Point(3, 3));
        nextStarted();
        // Touch points are sent URL-encoded, so 3,3 appears as 3%2C3.
        await("down=3%2C3");
        assertFalse(TestEnv.received("down=2%2C2"));
        // There is one failed clickid request per accepted click.
        assertEquals(2, count("/files/none"));
    }

    private static TorchNativeAd load(String space, int num, int actionType) throws Exception {
        StrategyLoadTest.Result<List<TorchNativeAd>> result = new StrategyLoadTest.Result<>();
        TorchAd.getNativeAdLoader(null, result, new TorchAdSpace(space).setAdNum(num)).loadAds();
        TestEnv.await(result.done());
        for (TorchNativeAd ad : result.ads) {
            // Returns the first loaded ad with the wanted action type.
            if (ad.getActionType() == actionType) {
                return ad;
            }
        }
        throw new AssertionError("no ad of action " + actionType);
    }

    private static Intent nextStarted() throws Exception {
        final Intent[] intent = new Intent[1];
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls Robolectric's record of started activities until one appears.
                intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        return intent[0];
    }

    private static void await(final String... parts) throws Exception {
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(parts) > 0;
            }
        });
    }

    /**
     * Counts request lines that contain every part. With no parts, every line counts.
     */
    private static int count(String... parts) {
        int n = 0;
        for (String line : TestEnv.server.requests()) {
            boolean all = true;
            for (String part : parts) {
                all &= line.contains(part);
            }
            n += all ? 1 : 0;
        }
        return n;
    }
}
