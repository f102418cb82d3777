package com.ak.torch;

import android.os.Looper;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StrategyLoadTest {

    static final class Result<T> implements TorchAdLoaderListener<T> {
        T ads;
        int code;
        boolean done;
        boolean onMain;

        @Override
        public void onAdLoadSuccess(T ads) {
            this.ads = ads;
            finish();
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            this.code = code;
            finish();
        }

        private void finish() {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        Callable<Boolean> done() {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            };
        }
    }

    @Test
    public void initThenLoadThroughServerStrategy() throws Exception {
        TestEnv.start();
        Result<List<TorchNativeAd>> result = new Result<>();
        TorchAd.getNativeAdLoader(null, result, new TorchAdSpace("native-ak")).loadAds();
        TestEnv.await(result.done());
        assertTrue(result.onMain);
        assertFalse(result.ads.isEmpty());
        assertTrue(TestEnv.received("/torch/strategy"));
        assertTrue(TestEnv.received("/torch/ak"));
    }
}
