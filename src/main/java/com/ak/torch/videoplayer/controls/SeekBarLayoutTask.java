/*
 * Setting thumbParams again triggers a new layout through setLayoutParams, so changes made to
 * those params take effect.
 */
package com.ak.torch.videoplayer.controls;

/**
 * 主线程按进度移动滑块
 */
final class SeekBarLayoutTask implements Runnable {
    private final SeekBarView seekBar;

    SeekBarLayoutTask(SeekBarView seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {
        seekBar.thumbView.setLayoutParams(seekBar.thumbParams);
    }
}
