/*
 * Static entry point through which a host app configures the ad SDK and obtains loaders. The
 * setters write straight into static fields of TorchConfig or into the Core singleton, so code
 * that reads them later sees the new values; initSdk, documented as required, stores the app key
 * and flags and then starts Core. Each loader getter builds a new loader for the given ad space
 * and listener on every call, with nothing cached. The private constructor keeps the class from
 * being instantiated.
 */
package com.ak.torch.shell;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ak.concurrent.dispatch.Task;
import com.ak.base.log.Logger;
import com.ak.base.utils.SdkUtils;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.listener.FileProviderAdapter;
import com.ak.torch.base.listener.OnAdProxyUrlListener;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.base.util.TextUtil;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.express.ExpressAdLoaderImpl;
import com.ak.torch.core.loader.express.TorchExpressAdLoader;
import com.ak.torch.core.loader.nati.NativeAdLoaderImpl;
import com.ak.torch.core.loader.nati.TorchNativeAdLoader;
import com.ak.torch.core.loader.semi.SemiNativeAdLoader;
import com.ak.torch.core.loader.semi.TorchSemiNativeAdLoader;
import com.ak.torch.core.loader.splash.NativeSplashAdLoaderImpl;
import com.ak.torch.core.loader.splash.RenderSplashAdLoaderImpl;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoader;
import com.ak.torch.core.loader.splash.TorchRenderSplashAdLoader;
import com.ak.torch.core.loader.view.reward.RewardVideoLoader;
import com.ak.torch.core.loader.view.reward.TorchRewardVideoAdLoader;
import com.ak.torch.core.view.TorchCustomUI;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.leave.LeaveAppListener;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功 能：入口
 */
@AJDelete
public class TorchAd {

    /**
     * Deprecated type codes: the non-error values are the distinct powers of two 1, 2, 4, 8 and
     * 16, and TYPE_ERROR is -1; nothing in this class reads them.
     */
    @Deprecated
    @AJDelete(indate = {Indate.OUTER, Indate.JIAGU})
    public static final int TYPE_DEEPLINK = 8;
    @Deprecated
    @AJDelete(indate = {Indate.OUTER, Indate.JIAGU})
    public static final int TYPE_DOWNLOAD = 2;
    @Deprecated
    public static final int TYPE_ERROR = -1;
    @Deprecated
    @AJDelete(indate = Indate.JIAGU)
    public static final int TYPE_INNER = 1;
    @Deprecated
    @AJDelete(indate = {Indate.OUTER, Indate.JIAGU})
    public static final int TYPE_OPEN = 16;
    @Deprecated
    @AJDelete(indate = {Indate.OUTER, Indate.JIAGU})
    public static final int TYPE_OUTER = 4;

    private TorchAd() {
    }

    /**
     * 设备初始化，必须调用
     */
    public static void initSdk(@NonNull Context context,
                               @NonNull String appKey,
                               boolean isDebug,
                               boolean isSandbox) {
        // TextUtils.isEmpty also treats null as empty, so a null or empty key logs an error and
        // returns before any TorchConfig field is written or Core.init runs.
        if (TextUtils.isEmpty(appKey)) {
            Logger.error("初始化失败，AppKey为空");
            return;
        }
        // The key is normalised via TextUtil before storage, and all three config values are set
        // before Core.init, so init runs with them already in place.
        TorchConfig.appKey = TextUtil.normalize(appKey);
        TorchConfig.debug = isDebug;
        TorchConfig.sandbox = isSandbox;
        Core.getInstance().init(context);
    }

    /**
     * 媒体可以使用这个方法，定制广告的标签
     */
    public static void customUI(TorchCustomUI customUI) {
        Core.getInstance().setCustomUI(customUI);
    }

    /**
     * 直接下载
     * 设置在指定的某种网络条件下直接下载广告包并安装，而不用提醒用户。可以设置多项，例如WIFI和4G条件下都可以
     */
    public static void directDownloadNetworkType(int... networkType) {
        // Stored on Core as given; GdtSdkSemiNativeRequestAdapter only checks
        // Core.getDirectDownloadNetworkType() for null when deciding on the Default download
        // confirm policy. Calling with no arguments passes an empty array, not null.
        Core.getInstance().setDirectDownloadNetworkType(networkType);
    }

    /**
     * 推荐的方式获取 NativeAD 的广告素材
     *
     * @return TorchNativeAdLoader
     */
    @AJDelete(indate = Indate.JIAGU)
    public static TorchNativeAdLoader getNativeAdLoader(Context context, TorchAdLoaderListener<List<TorchNativeAd>> listener, TorchAdSpace adSpace) {
        return new NativeAdLoaderImpl(listener, adSpace);
    }

    /**
     * 半原生广告
     *
     * @return TorchSemiNativeAdLoader
     */
    @AJDelete(indate = Indate.JIAGU)
    public static TorchSemiNativeAdLoader getSemiNativeAdLoader(Context context, TorchAdLoaderListener<List<TorchSemiNativeAd>> listener, TorchAdSpace adSpace) {
        // Only an Activity is forwarded to the loader; any other Context, such as an application
        // context, produces a loader built with a null Activity.
        if (context instanceof Activity) {
            return new SemiNativeAdLoader((Activity) context, listener, adSpace);
        }

        return new SemiNativeAdLoader(null, listener, adSpace);
    }

    /**
     * 开屏
     *
     * @return TorchNativeSplashAdLoader
     */
    @AJDelete(indate = Indate.JIAGU)
    public static TorchNativeSplashAdLoader getNativeSplashAd(Context context, TorchAdSpace adSpace, TorchAdLoaderListener<TorchNativeSplashAd> listener) {
        return new NativeSplashAdLoaderImpl(adSpace, listener);
    }

    /**
     * 获取渲染开屏广告加载器
     *
     * @return TorchRenderSplashAdLoader
     */
    @AJDelete(indate = Indate.JIAGU)
    public static TorchRenderSplashAdLoader getRenderSplashAdLoader(Activity act, TorchAdSpace adSpace, TorchAdViewLoaderListener listener) {
        return new RenderSplashAdLoaderImpl(act, adSpace, listener);
    }

    /**
     * 获取激励/全屏视频广告加载器
     *
     * @return TorchRewardVideoAdLoader
     */
    @Nullable
    @AJDelete(indate = Indate.JIAGU)
    public static TorchRewardVideoAdLoader getRewardVideoAdLoader(Activity act, TorchAdSpace adSpace, TorchAdRewordLoaderListener<TorchRewardVideoAd> listener) {
        // A new expression never yields null, so this returns a loader on every call even though
        // it is marked @Nullable; the same holds for getExpressAdLoader.
        return new RewardVideoLoader(act, adSpace, listener);
    }

    /**
     * 获取模版广告加载器
     *
     * @param adSize 广告大小
     * @return TorchExpressAdLoader
     */
    @Nullable
    @AJDelete(indate = Indate.JIAGU)
    public static TorchExpressAdLoader getExpressAdLoader(Activity activity, TorchAdSpace adSpace, ExpressAdSize adSize, TorchAdLoaderListener<List<TorchExpressAd>> listener) {
        return new ExpressAdLoaderImpl(activity, adSpace, adSize, listener);
    }

    @AJDelete(indate = {Indate.OUTER, Indate.JIAGU})
    public static void setFileProviderAdapter(final FileProviderAdapter fileProviderAdapter) {
        // A single adapter is held in a static field, so a later call replaces the earlier one.
        TorchConfig.fileProviderAdapter = fileProviderAdapter;
    }

    /**
     * 方案见下
     */
    @Deprecated
    public static void setMockStrategy(JSONArray mockStrategyList) {
        // Replaces the whole strategy list in TorchConfig; unlike the overload below, it keeps no
        // reqId key.
        TorchConfig.mockStrategyList = mockStrategyList;
    }

    /**
     * 媒体可以使用这个方式设置 Mock 方案
     */
    public static void setMockStrategy(String reqId, JSONObject mockStrategy) {
        // Adds a strategy under reqId to TorchConfig's shared map, so strategies for several
        // requests can be registered side by side.
        TorchConfig.mockStrategyMap.put(reqId, mockStrategy);
    }

    /**
     * 全站https，true 为 https
     */
    public static void setSecure(boolean isSecure) {
        TorchConfig.secure = isSecure;
    }

    /**
     * 是否打开下载通知
     */
    @AJDelete(indate = {Indate.OUTER, Indate.JIAGU})
    public static void setIsOpenDownloadNotification(boolean open) {
        TorchConfig.openDownloadNotification = open;
    }

    public static void setAccurateShieldLevel(@IntRange(from = 0, to = 2) int level) {
        // The @IntRange 0..2 annotation is only a lint hint; the value is stored without any
        // runtime check.
        TorchConfig.accurateShieldLevel = level;
    }

    /**
     * 在使用点击、展示等功能之前，必须返回上报链接转换后的 URL
     */
    @AJDelete(indate = Indate.JIAGU)
    public static void setOnAdProxyUrlListener(OnAdProxyUrlListener onAdProxyUrlListener) {
        // One listener is held at a time in TorchConfig; a later call replaces it.
        TorchConfig.onAdProxyUrlListener = onAdProxyUrlListener;
    }

    @AJDelete(indate = Indate.JIAGU)
    public static InnerActionUtil getInnerActionUtil(String schema) {
        return Core.getInstance().getInnerActionUtil(schema);
    }

    /**
     * 是否是解锁屏幕展示
     */
    @AJDelete(indate = Indate.JIAGU)
    public static void setLockScreenDisplay(boolean isLockScreenDisplay) {
        // Maps the boolean to 1 for true and 2 for false; this method writes no other value.
        if (isLockScreenDisplay) {
            TorchConfig.lockScreenDisplay = 1;
        } else {
            TorchConfig.lockScreenDisplay = 2;
        }
    }

    /**
     * 设置渠道
     */
    public static void setChannel(Context context, String channel) {
        Core.getInstance().setChannel(channel);
    }

    /**
     * 设置点击离开 APP 监听
     */
    @AJDelete(indate = Indate.JIAGU)
    public static void setLeaveAppListener(final Context context, final LeaveAppListener listener) {
        // The listener is wrapped in a LeaveAppCallable and handed to Task.runOnUiThread, so
        // registration is dispatched through the UI-thread task helper rather than done inline.
        Task.runOnUiThread(new LeaveAppCallable(listener));
    }

    public static void setM2(String mac) {
        // Passes the value straight to SdkUtils.setM2, with no check here.
        SdkUtils.setM2(mac);
    }
}
