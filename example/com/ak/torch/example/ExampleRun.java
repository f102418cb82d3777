/*
 * Runs ExampleActivity inside Robolectric against a local stub ad server, either as a JUnit test
 * or from main, which runs that test through JUnitCore, prints each failure trace and exits with 0
 * on success or 1 otherwise. The test starts the server, launches the activity with the server URL
 * in the "server" extra, then advances the main looper step by step while starting any Activity
 * the ads launched, and finally prints how many requests the server saw before stopping it.
 */
package com.ak.torch.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ak.torch.stub.StubAdServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动示例：本机替身广告服务器 + Robolectric 作宿主运行 ExampleActivity
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubAdServer server = StubAdServer.start();
        ExampleActivity.print("stand-in ad server at " + server.url());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class).putExtra("server", server.url());
        Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        // 宿主的主线程：30 秒（模拟时钟），并启动广告打开的 Activity
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                // The started intent's component class name is loaded and checked to be an
                // Activity subclass before Robolectric builds it.
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(type, started).setup();
            }
            // A real 20 ms pause per step, about 6 seconds in total, lets work on real background
            // threads progress between looper steps.
            Thread.sleep(20);
        }
        ExampleActivity.print("server saw " + server.requests().size() + " requests");
        server.stop();
    }
}
