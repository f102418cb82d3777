/*
 * Singleton entry point: init stores the application context and registers the ad-request and
 * video-player bridges plus the APK listener, and query then routes numbered commands to those
 * bridges. It also holds run-time options such as the custom UI and the direct-download network
 * types in volatile fields. Every query re-runs prepare, so callers that skip init still get the
 * bridges, though not the context.
 */
package com.ak.torch.core;

import android.content.Context;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.bridge.AdRequestBridge;
import com.ak.torch.bridge.VideoPlayerBridge;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.adapter.AdActions;
import com.ak.torch.core.view.TorchCustomUI;

import java.util.Arrays;

/**
 * SDK 核心：初始化，并按命令号把请求交给对应的桥接模块
 */
public final class Core {
    private static final Core INSTANCE = new Core();
    /**
     * Set together under the class lock in prepare; volatile, so query on another thread sees them
     * without locking.
     */
    private static volatile BridgeObject adRequestBridge, videoPlayerBridge;
    private static volatile ApkListener apkListener;
    private volatile TorchCustomUI customUI;
    private volatile int[] directDownloadNetworkType;

    private Core() {
    }

    public static Core getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        AppContext.init(context);
        prepare();
    }

    // 注册桥接模块与 APK 下载监听
    public static synchronized void prepare() {
        // The request bridge doubles as the done flag for all three fields, so they are set once
        // and later calls do nothing.
        if (adRequestBridge == null) {
            adRequestBridge = AdRequestBridge.getInstance();
            videoPlayerBridge = VideoPlayerBridge.getInstance();
            apkListener = AdActions.getApkListener();
        }
    }

    /**
     * args[0] 为命令号：101 APK 下载监听，102xxx 广告请求，103xxx 视频播放；其余参数交给对应模块
     */
    public static Object query(Object[] args) {
        prepare();
        // args must hold at least the command as an Integer; an empty array or another type
        // throws.
        int cmd = (Integer) args[0];
        if (cmd == 101) {
            return apkListener;
        }
        // Commands are grouped by thousands; e.g. 102005 / 1000 gives 102, which goes to the
        // request bridge, while 103002 goes to the player bridge.
        BridgeObject bridge = cmd / 1000 == 102 ? adRequestBridge : cmd / 1000 == 103 ? videoPlayerBridge : null;
        if (bridge == null) {
            Logger.warn("unknown command " + cmd);
            return null;
        }
        // The command is stripped from the arguments, so the bridge gets cmd plus only the
        // remaining values.
        return bridge.invoke(cmd, Arrays.copyOfRange(args, 1, args.length));
    }

    public TorchCustomUI getCustomUI() {
        return customUI;
    }

    public void setCustomUI(TorchCustomUI customUI) {
        this.customUI = customUI;
    }

    // 在这些网络类型下直接下载，不提示用户
    public int[] getDirectDownloadNetworkType() {
        return directDownloadNetworkType;
    }

    /**
     * The array is stored by reference, so later changes by the caller show through; it stays null
     * until first set.
     */
    public void setDirectDownloadNetworkType(int... networkType) {
        directDownloadNetworkType = networkType;
    }

    /**
     * Builds a new holder on every call instead of caching one.
     */
    public InnerActionUtil getInnerActionUtil(String schema) {
        return new InnerActionUtil(schema);
    }

    public void setChannel(String channel) {
        // Writes straight into the global config, which is shared by every user of Core.
        TorchConfig.channel = channel;
    }
}
