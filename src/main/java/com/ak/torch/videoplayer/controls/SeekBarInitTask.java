/*
 * Adds the shadow first and thumbView second, so the thumb draws above the shadow line. Running it
 * twice would add views that already have a parent, which throws.
 */
package com.ak.torch.videoplayer.controls;

import android.view.View;

/**
 * 主线程放入进度条底线和滑块
 */
final class SeekBarInitTask implements Runnable {
    private final SeekBarView seekBar;
    private final View shadow;

    SeekBarInitTask(SeekBarView seekBar, View shadow) {
        this.seekBar = seekBar;
        this.shadow = shadow;
    }

    @Override
    public final void run() {
        seekBar.addView(shadow);
        seekBar.addView(seekBar.thumbView);
    }
}
