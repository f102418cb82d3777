/*
 * Callable that passes a load error code and message to the adapter's loader callback onError;
 * RewardAdAdapter.notifyError uses it to leave the main thread.
 */
package com.ak.torch.core.loader.view.reward;

import java.util.concurrent.Callable;

final class ErrorCallTask implements Callable {

    private RewardAdAdapter adapter;
    private int code;
    private String message;

    ErrorCallTask(RewardAdAdapter adapter, int code, String error) {
        this.adapter = adapter;
        this.code = code;
        this.message = error;
    }

    @Override
    public final Object call() {
        adapter.loaderCallback.onError(code, message);
        return null;
    }
}
