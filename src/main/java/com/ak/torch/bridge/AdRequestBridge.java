/*
 * Routes numeric bridge commands to ad request objects for several ad nodes. Each request command
 * reads a fixed argument order from the varargs and picks an adapter by the AdConfig's DSP node.
 * Native, express, reward, semi-native and banner requests are started at once, or the listener
 * gets error 1104002 when no adapter matches. The render-splash command only builds and returns
 * its object. Other commands build an ApiAdBean from JSON, or start third-party SDK initialization
 * on a background task. A single lazily created instance serves all callers and keeps no
 * per-request state.
 */
package com.ak.torch.bridge;

import android.app.Activity;

import com.ak.base.log.Logger;
import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.sdk.SdkSwitches;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plak.loader.AkBannerRequestAdapter;
import com.ak.torch.plak.loader.AkExpressRequestAdapter;
import com.ak.torch.plak.loader.AkNativeRequestAdapter;
import com.ak.torch.plak.loader.AkRenderSplashRequestAdapter;
import com.ak.torch.plak.loader.AkRewardVideoRequestAdapter;
import com.ak.torch.plak.loader.AkSemiNativeRequestAdapter;
import com.ak.torch.plak.model.AkAdBean;
import com.ak.torch.plcsjsdk.adapter.req.CSJExpressRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJNativeRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRenderSplashRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRewardVideoRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJSemiNativeRequestAdapter;
import com.ak.torch.plgdtapi.loader.ExpressAdLoader;
import com.ak.torch.plgdtapi.loader.NativeAdLoader;
import com.ak.torch.plgdtapi.loader.RewardAdImpl;
import com.ak.torch.plgdtapi.loader.SemiNativeAdLoader;
import com.ak.torch.plgdtapi.loader.SplashAdLoader;
import com.ak.torch.plgdtapi.loader.SplashAdRequest;
import com.ak.torch.plgdtapi.model.GdtAd;
import com.ak.torch.plgdtsdk.adapter.req.GDTSdkExpressRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkRenderSplashRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkRewardVideoRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkSemiNativeRequestAdapter;
import com.ak.torch.plopposdk.adapter.req.OppoSplashRequestAdapter;

import org.json.JSONObject;

/**
 * Stateless dispatcher obtained through getInstance; every call works only on its own arguments.
 */
public class AdRequestBridge implements BridgeObject {
    /**
     * volatile makes the instance written inside the lock visible, fully constructed, to threads
     * that read it in the unlocked first check.
     */
    private static volatile AdRequestBridge instance;

    private AdRequestBridge() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static AdRequestBridge getInstance() {
        if (instance == null) {
            synchronized (AdRequestBridge.class) {
                if (instance == null) instance = new AdRequestBridge();
            }
        }
        return instance;
    }

    // 渠道编号：1 AK，2 广点通API，4 OPPO，6 广点通SDK，9 穿山甲
    @Override
    public Object invoke(int cmd, Object... args) {
        // Shared by the native, express, reward and semi-native cases; it stays null when the DSP
        // node matches no case, which sends control to the listener's error branch.
        AdRequest request = null;
        switch (cmd) {
            case 102007:
                // args are the node number and the JSON; the result is a bean, or null for an
                // unsupported node, a disabled SDK or a parse failure.
                return createAdBean((int) args[0], (JSONObject) args[1]);
            case 102008:
                // Argument order is config, listener, width, height, key; a missing or null int
                // argument throws while unboxing, before any listener is told.
                AdConfig config_native = (AdConfig) args[0];
                AdRequestListener listener_native = (AdRequestListener) args[1];
                int width = (int) args[2];
                int height = (int) args[3];
                String key = (String) args[4];
                // Only node 1 receives the width, height and key; nodes 2, 9 and 6 are built from
                // the config and listener alone, and any other node, 4 included, is unsupported
                // here.
                switch (config_native.getDspNode()) {
                    case 1:
                        request = new AkNativeRequestAdapter(config_native, listener_native, width, height, key);
                        break;
                    case 2:
                        request = new NativeAdLoader(config_native, listener_native);
                        break;
                    case 9:
                        request = new CSJNativeRequestAdapter(config_native, listener_native);
                        break;
                    case 6:
                        request = new GdtSdkNativeRequestAdapter(config_native, listener_native);
                        break;
                }
                if (null != request) {
                    request.request();
                } else {
                    // The error is reported on the calling thread, and the command then returns
                    // null like the success path.
                    listener_native.onError(1104002, "not support the ad type.");
                }
                break;
            case 102018:
                // Unlike the native command, the Activity comes first and every index after it
                // shifts by one.
                Activity activity = (Activity) args[0];
                AdConfig config_express = (AdConfig) args[1];
                AdRequestListener listener_express = (AdRequestListener) args[2];
                int width_express = (int) args[3];
                int height_express = (int) args[4];
                String key_express = (String) args[5];
                switch (config_express.getDspNode()) {
                    case 1:
                        request = new AkExpressRequestAdapter(activity, config_express, listener_express, width_express, height_express, key_express);
                        break;
                    case 2:
                        request = new ExpressAdLoader(activity, config_express, listener_express);
                        break;
                    case 9:
                        request = new CSJExpressRequestAdapter(activity, config_express, listener_express);
                        break;
                    case 6:
                        request = new GDTSdkExpressRequestAdapter(activity, config_express, listener_express);
                        break;
                }
                if (null != request) {
                    request.request();
                } else {
                    listener_express.onError(1104002, "not support the ad type.");
                }
                break;
            case 102017:
                // The order here is config then Activity, the reverse of the express command, so
                // callers must match each command's layout exactly.
                AdConfig config_reward = (AdConfig) args[0];
                Activity activity_reward = (Activity) args[1];
                AdRequestListener listener_reward = (AdRequestListener) args[2];
                int width_reward = (int) args[3];
                int height_reward = (int) args[4];
                String key_reward = (String) args[5];
                switch (config_reward.getDspNode()) {
                    case 1:
                        request = new AkRewardVideoRequestAdapter(config_reward, activity_reward, listener_reward, width_reward, height_reward, key_reward);
                        break;
                    case 2:
                        request = new RewardAdImpl(config_reward, activity_reward, listener_reward);
                        break;
                    case 9:
                        request = new CSJRewardVideoRequestAdapter(config_reward, activity_reward, listener_reward);
                        break;
                    case 6:
                        request = new GdtSdkRewardVideoRequestAdapter(config_reward, activity_reward, listener_reward);
                        break;
                }
                if (null != request) {
                    request.request();
                } else {
                    listener_reward.onError(1104002, "not support the ad type.");
                }
                break;
            case 102010:
                // Banner arguments interleave: width at index 1, listener at 2, height at 3, then
                // ad type and key.
                AdConfig config_banner = (AdConfig) args[0];
                int width_banner = (int) args[1];
                AdRequestListener listener_banner = (AdRequestListener) args[2];
                int height_banner = (int) args[3];
                int adType = (int) args[4];
                String key_banner = (String) args[5];
                // A separate local, because this case returns the started request to the caller
                // instead of breaking to the final null.
                AdRequest request_banner = null;
                switch (config_banner.getDspNode()) {
                    case 1:
                        request_banner = new AkBannerRequestAdapter(config_banner, width_banner, listener_banner, height_banner, adType, key_banner);
                        break;
                    case 2:
                        // Node 2 with width 1 builds nothing and so ends in onError; any other
                        // width, e.g. 320, gets a SplashAdLoader.
                        if (width_banner != 1) {
                            request_banner = new SplashAdLoader(config_banner, listener_banner);
                        }
                        break;
                }
                if (null != request_banner) {
                    request_banner.request();
                } else {
                    listener_banner.onError(1104002, "not support the ad type.");
                }
                // The caller gets the request after request() has already run, or null after the
                // listener has been told of the error.
                return request_banner;
            case 102009:
                AdConfig config_render = (AdConfig) args[0];
                Activity context = (Activity) args[1];
                AdRequestListener listener_render = (AdRequestListener) args[2];
                TorchAdViewListener viewListener_render = (TorchAdViewListener) args[3];
                int width_render = (int) args[4];
                int height_render = (int) args[5];
                String key_render = (String) args[6];

                // Nothing in this case calls request() or onError: the built object, or null for
                // an unmatched node, is returned as is.
                Object splashRequest = null;
                switch (config_render.getDspNode()) {
                    case 1:
                        splashRequest = new AkRenderSplashRequestAdapter(config_render, listener_render, width_render, height_render, key_render);
                        break;
                    case 2:
                        splashRequest = new SplashAdRequest(config_render, listener_render);
                        break;
                    case 9:
                        // Nodes 9 and 6 take the Activity, a null third argument and the view
                        // listener; nodes 1 and 2 take neither the Activity nor the view listener.
                        splashRequest = new CSJRenderSplashRequestAdapter(config_render,context,null,listener_render,viewListener_render);
                        break;
                    case 6:
                        splashRequest = new GdtSdkRenderSplashRequestAdapter(config_render,context,null,listener_render,viewListener_render);
                        break;
                    case 4:
                        // Node 4 reads its app id and position id from the config's ad material,
                        // so that material must be present or this throws.
                        splashRequest = new OppoSplashRequestAdapter(config_render,context,config_render.getAdMaterial().getAppId(),config_render.getAdMaterial().getPosId(),listener_render,viewListener_render);
                        break;
                }
                return splashRequest;

            case 102019:
                Activity activity_seminative = (Activity) args[0];
                AdConfig config_seminative = (AdConfig) args[1];
                AdRequestListener listener_seminative = (AdRequestListener) args[2];
                // The same video option is handed to all four semi-native adapters; only node 1
                // also gets size and key.
                TorchVideoOption option = (TorchVideoOption) args[3];
                int width_seminative = (int) args[4];
                int height_seminative = (int) args[5];
                String key_seminative = (String) args[6];
                switch (config_seminative.getDspNode()) {
                    case 1:
                        request = new AkSemiNativeRequestAdapter(activity_seminative, config_seminative, listener_seminative, option, width_seminative, height_seminative, key_seminative);
                        break;
                    case 2:
                        request = new SemiNativeAdLoader(activity_seminative, config_seminative, listener_seminative, option);
                        break;
                    case 9:
                        request = new CSJSemiNativeRequestAdapter(activity_seminative, config_seminative, listener_seminative, option);
                        break;
                    case 6:
                        request = new GdtSdkSemiNativeRequestAdapter(activity_seminative, config_seminative, listener_seminative, option);
                        break;
                }
                if (null != request) {
                    request.request();
                } else {
                    listener_seminative.onError(1104002, "not support the ad type.");
                }
                break;
            case 102013:
                // args are a node number and a third-party app id; only nodes 9 and 4 initialize,
                // each only when its SdkSwitches check passes, and any other node is ignored.
                int adNode = (int) args[0];
                String thirdAppId = (String) args[1];
                switch (adNode) {
                    case 9:
                        if (SdkSwitches.isCsjAvailable()) {
                            // Initialization runs on a background task, so invoke returns before
                            // the SDK is ready.
                            Task.runInBackground(new CsjInitTask(thirdAppId));
                        }
                        break;
                    case 4:
                        if (SdkSwitches.isOppoAvailable()) {
                            Task.runInBackground(new OppoInitTask(thirdAppId));
                        }
                        break;
                }
                break;
        }
        // Reached by every case that breaks, so native, express, reward, semi-native and init
        // requests return null, as does any unknown command.
        return null;
    }

    /**
     * Only nodes 1 and 2 produce a bean, each gated by its SdkSwitches flag; any Throwable from
     * parsing the JSON is logged and null is returned.
     */
    private static ApiAdBean createAdBean(int node, JSONObject json) {
        ApiAdBean data = null;
        try {
            switch (node) {
                case 1:
                    if (SdkSwitches.isAkAvailable()) {
                        data = new AkAdBean(json);
                    }
                    break;
                case 2:
                    if (SdkSwitches.isGdtApiAvailable()) {
                        data = new GdtAd(json);
                    }
                    break;
            }
        } catch (Throwable t) {
            Logger.error(t);
        }
        return data;
    }

}
