/*
 * Runnable passing a stored code and message to the owner's listener, which is read when it runs;
 * with no listener the failure is dropped.
 */
package com.ak.torch.core.loader.view.reward;

final class LoaderErrorNotifier implements Runnable {

    private RewardVideoLoader owner;
    private int code;
    private String msg;

    LoaderErrorNotifier(RewardVideoLoader owner, int code, String msg) {
        this.owner = owner;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public final void run() {
        if (null != owner.listener)
            owner.listener.onAdLoadFailed(code, msg);
    }
}
