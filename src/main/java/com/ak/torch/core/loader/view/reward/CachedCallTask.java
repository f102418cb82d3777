package com.ak.torch.core.loader.view.reward;

import com.ak.torch.core.request.AdRequestListener;

import java.util.concurrent.Callable;

final class CachedCallTask implements Callable {

    private RewardAdAdapter adapter;
    private AdRequestListener.AdListResult callback;

    CachedCallTask(RewardAdAdapter adapter, AdRequestListener.AdListResult callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        adapter.loaderCallback.onSuccess(callback);
        return null;
    }
}
