/*
 * Callable that hands a cached reward ad result to the adapter's loader callback onSuccess;
 * RewardAdAdapter.notifyCached schedules it in the background when called on the main looper.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.torch.core.request.AdRequestListener;

import java.util.concurrent.Callable;

final class CachedCallTask implements Callable {

    private RewardAdAdapter adapter;
    private AdRequestListener.AdListResult result;

    CachedCallTask(RewardAdAdapter adapter, AdRequestListener.AdListResult result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public final Object call() {
        adapter.loaderCallback.onSuccess(result);
        return null;
    }
}
