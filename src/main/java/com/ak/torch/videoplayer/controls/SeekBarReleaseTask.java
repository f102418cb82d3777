/*
 * Removes every child the seek bar holds, such as the views SeekBarInitTask added.
 */
package com.ak.torch.videoplayer.controls;

/**
 * 主线程移除进度条子视图
 */
final class SeekBarReleaseTask implements Runnable {
    private final SeekBarView seekBar;

    SeekBarReleaseTask(SeekBarView seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {
        seekBar.removeAllViews();
    }
}
