/*
 * Drives every ad format once from a single host screen. onCreate points the SDK config at a
 * server passed in the launching intent, initializes the SDK, then starts six loaders in turn,
 * each with a listener that prints its results. Listeners built on Loaded print the load outcome
 * and pass the loaded ad or ads to a per-format show method, which adds views to the vertical list
 * and reports exposure or binds event listeners. The reward-video listener also receives cache
 * callbacks and shows the video once it is cached, while the render splash loader uses its own
 * listener and never goes through Loaded.
 */
package com.ak.torch.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.Collections;
import java.util.List;

/**
 * 示例宿主 App：初始化 Torch，每种广告各加载一次，展示广告并打印每个回调
 */
public class ExampleActivity extends Activity {
    /**
     * Vertical container that every displayed ad view is appended to; it is created in onCreate
     * before any loader starts, because the show callbacks add to it.
     */
    private LinearLayout list;

    /**
     * Shared by all listeners and by ExampleRun; writes to standard output with a fixed prefix so
     * the example's lines can be picked out of the run's output.
     */
    static void print(String line) {
        System.out.println("[example] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        // Both endpoints derive from the "server" extra, so a server value S gives S/torch and
        // S/gdt/api; they are set before initSdk so the SDK is initialized with them already in
        // place.
        TorchConfig.serverUrl = getIntent().getStringExtra("server") + "/torch";
        TorchConfig.gdtApiUrl = getIntent().getStringExtra("server") + "/gdt/api";
        // Must run before any of the loaders below is requested.
        TorchAd.initSdk(this, "example-app-key", true, false);

        TorchAd.getNativeAdLoader(this, new Loaded<List<TorchNativeAd>>("native") {
            @Override
            void show(List<TorchNativeAd> ads) {
                // Only the first ad is shown even if more were loaded, and get(0) throws on an
                // empty list.
                TorchNativeAd ad = ads.get(0);
                TextView view = text(ad.getTitle());
                // text has already added the title view to the list, and that view is then
                // reported to the ad as the view it was shown in.
                ad.onAdShowed(view);
            }
        }, new TorchAdSpace("native-ak")).loadAds();

        TorchAd.getSemiNativeAdLoader(this, new Loaded<List<TorchSemiNativeAd>>("semi-native") {
            @Override
            void show(List<TorchSemiNativeAd> ads) {
                TorchSemiNativeAd ad = ads.get(0);
                TorchNativeRootView root = new TorchNativeRootView(ExampleActivity.this);
                TextView title = new TextView(ExampleActivity.this);
                title.setText(ad.getTitle());
                root.addView(title);
                list.addView(root);
                ad.setEventListener(new TorchEventListener<TorchSemiNativeAd>() {
                    @Override
                    public void onAdShow(TorchSemiNativeAd ad) {
                        print("semi-native: shown");
                    }

                    @Override
                    public void onAdClick(TorchSemiNativeAd ad) {
                        print("semi-native: clicked");
                    }

                    @Override
                    public void onAdCreativeClick(TorchSemiNativeAd ad) {
                        print("semi-native: creative clicked");
                    }
                });
                // Binds the ad to the root container with the title as the only listed view; the
                // explicit <View> type argument makes singletonList produce a List<View> rather
                // than a List<TextView>.
                ad.bindAdToView(ExampleActivity.this, root, Collections.<View>singletonList(title));
            }
        }, new TorchAdSpace("semi-gdtapi")).loadAds();

        // Unlike the native loaders, the express loader takes the ad space and a 320x180 size
        // before the listener.
        TorchAd.getExpressAdLoader(this, new TorchAdSpace("express-csj"), new ExpressAdSize(320, 180),
                new Loaded<List<TorchExpressAd>>("express") {
                    @Override
                    void show(List<TorchExpressAd> ads) {
                        final TorchExpressAd ad = ads.get(0);
                        // The ad view is added to the list only in onRenderSuccess, so a failed
                        // render leaves nothing on screen and only prints the code and message.
                        ad.setAdInteractionListener(new TorchExpressInteractionListener<TorchExpressAd>() {
                            @Override
                            public void onRenderSuccess(TorchExpressAd ad) {
                                print("express: rendered");
                                list.addView(ad.getAdView());
                            }

                            @Override
                            public void onRenderFail(TorchExpressAd ad, int code, String msg) {
                                print("express: render failed " + code + " " + msg);
                            }

                            @Override
                            public void onAdShow(TorchExpressAd ad) {
                                print("express: shown");
                            }

                            @Override
                            public void onAdClick(TorchExpressAd ad) {
                                print("express: clicked");
                            }

                            @Override
                            public void onAdClose(TorchExpressAd ad) {
                                print("express: closed");
                            }
                        });
                        // render is called after the interaction listener is set, so the render
                        // result callbacks have a receiver.
                        ad.render();
                    }
                }).loadAds();

        // Splash loads a single ad rather than a list, so Loaded prints "1 ad" for it.
        TorchAd.getNativeSplashAd(this, new TorchAdSpace("splash-gdtapi"), new Loaded<TorchNativeSplashAd>("native splash") {
            @Override
            void show(TorchNativeSplashAd ad) {
                // Shows a text view labelled with the ad's key and reports that view as the one
                // the splash was shown in.
                ad.onAdShowed(text("splash " + ad.getKey()));
            }
        }).loadAds();

        // This listener is told of success without an ad object, so it cannot use Loaded and
        // nothing is added to the list.
        TorchAd.getRenderSplashAdLoader(this, new TorchAdSpace("render-splash-ak"), new TorchAdViewLoaderListener() {
            @Override
            public void onAdLoadSuccess() {
                print("render splash: loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                print("render splash: failed " + code + " " + msg);
            }

            @Override
            public void onAdShow() {
                print("render splash: shown");
            }

            @Override
            public void onAdClick() {
                print("render splash: clicked");
            }

            @Override
            public void onAdClose() {
                print("render splash: closed");
            }
        }).loadAds();

        // RewardLoaded serves as the load listener here and, once show registers it, also as the
        // reward playback listener.
        TorchAd.getRewardVideoAdLoader(this, new TorchAdSpace("reward-csj"), new RewardLoaded()).loadAds();
    }

    /**
     * Creates a TextView, appends it to list and returns it, so callers can hand it to the SDK as
     * the shown view.
     */
    private TextView text(String s) {
        TextView view = new TextView(this);
        view.setText(s);
        list.addView(view);
        return view;
    }

    /** 打印加载结果，成功后展示广告 */
    abstract static class Loaded<T> implements TorchAdLoaderListener<T> {
        /**
         * Label prefixed to every printed line for this loader.
         */
        final String kind;

        Loaded(String kind) {
            this.kind = kind;
        }

        /**
         * Called only after a successful load, right after the ad count is printed.
         */
        abstract void show(T ads);

        @Override
        public void onAdLoadSuccess(T ads) {
            // List results are counted by size, so a two-element list prints "loaded 2 ad(s)"; any
            // non-list result is printed as one ad.
            print(kind + ": loaded " + (ads instanceof List ? ((List) ads).size() + " ad(s)" : "1 ad"));
            show(ads);
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            // Failures only print; show is never called, so nothing for this format appears on
            // screen.
            print(kind + ": failed " + code + " " + msg);
        }
    }

    /**
     * Reuses Loaded for the load print and implements both the reward loader and reward listener
     * interfaces, so one object receives load, cache and playback callbacks.
     */
    final class RewardLoaded extends Loaded<TorchRewardVideoAd> implements TorchAdRewordLoaderListener<TorchRewardVideoAd>, TorchAdRewardListener {
        RewardLoaded() {
            super("reward video");
        }

        @Override
        void show(TorchRewardVideoAd ad) {
            // Registers this object for playback callbacks; the video is shown later in
            // onVideoCached, not here.
            ad.setRewardAdListener(this);
        }

        @Override
        public void onVideoCached(TorchRewardVideoAd ad) {
            // Showing waits for the cache callback; isReady is printed first, then show is called
            // regardless of its value.
            print("reward video: cached, ready=" + ad.isReady());
            ad.show();
        }

        @Override
        public void onVideoCacheFailed(int code, String msg) {
            print("reward video: cache failed " + code + " " + msg);
        }

        @Override
        public void onAdShow() {
            print("reward video: shown");
        }

        @Override
        public void onAdClick() {
            print("reward video: clicked");
        }

        @Override
        public void onVideoComplete() {
            print("reward video: complete");
        }

        @Override
        public void onReward() {
            print("reward video: rewarded");
        }

        @Override
        public void onAdClose() {
            print("reward video: closed");
        }
    }
}
