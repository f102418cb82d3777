/*
 * Only calls stopRotation on its LoadingView, holding the view until the task runs.
 */
package com.ak.torch.videoplayer.controls;

/**
 * 主线程停止加载动画
 */
final class LoadingReleaseTask implements Runnable {
    private final LoadingView view;

    LoadingReleaseTask(LoadingView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.stopRotation();
    }
}
