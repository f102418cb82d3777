/*
 * Delivers a load error code and message to the loader's listener when run, skipping delivery if
 * the listener is null at that moment.
 */
package com.ak.torch.core.loader.semi;

final class SemiLoadErrorRunnable implements Runnable {

    private SemiNativeAdLoader loader;
    private int code;
    private String msg;

    SemiLoadErrorRunnable(SemiNativeAdLoader loader, int code, String msg) {
        this.loader = loader;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public final void run() {
        if (null != loader.listener)
            loader.listener.onAdLoadFailed(code, msg);
    }
}
