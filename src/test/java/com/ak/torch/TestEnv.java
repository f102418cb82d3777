/*
 * Sets up a shared test environment. It starts the stub ad server once, points the SDK's Torch and
 * GDT URLs at it, clears mock strategies, re-initialises the SDK and builds a host Activity. It
 * also has helpers that pump the main looper.
 */
package com.ak.torch;

import android.app.Activity;
import android.os.Looper;

import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.stub.StubAdServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试环境：本机替身广告服务器 + 初始化后的 Torch + 一个宿主 Activity
 */
public final class TestEnv {
    /**
     * Static and never stopped here, so one server and its request log last across every test in
     * the run.
     */
    public static StubAdServer server;

    private TestEnv() {
    }

    public static Activity start() {
        if (server == null) {
            server = StubAdServer.start();
        }
        // The URLs and mock state are reassigned on every start, so each test begins with the same
        // routing whatever the previous test changed.
        TorchConfig.serverUrl = server.url() + "/torch";
        TorchConfig.gdtApiUrl = server.url() + "/gdt/api";
        TorchConfig.mockStrategyMap.clear();
        TorchConfig.mockStrategyList = null;
        // Sandbox is on and debug is off, as StrategyLoadTest.refusals relies on.
        TorchAd.initSdk(RuntimeEnvironment.getApplication(), "test-key", true, false);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** 处理主线程消息，直到条件成立（最多 15 秒） */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idle runs only main-looper tasks that are already due. The sleep below lets the stub
            // server's threads answer between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // A last check after the deadline, so a condition that became true during the final sleep
        // still passes.
        assertTrue("timed out", condition.call());
    }

    /** 推进主线程时钟 */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** 替身服务器是否收到过含 part 的请求 */
    public static boolean received(String part) {
        for (String line : server.requests()) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
