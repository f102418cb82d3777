/*
 * Sets the given drawable as the CoverView's background when run, so a drawable made off the main
 * thread can be applied there.
 */
package com.ak.torch.videoplayer.controls;

import android.graphics.drawable.Drawable;

/**
 * 主线程设置封面图
 */
final class CoverDrawableSetter implements Runnable {
    private final CoverView view;
    private final Drawable drawable;

    CoverDrawableSetter(CoverView view, Drawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        view.setBackgroundDrawable(drawable);
    }
}
