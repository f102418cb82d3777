/*
 * ClickHandler ignores clicks on any control whose isActive returns false.
 */
package com.ak.torch.videoplayer.controls;

/**
 * 控件是否处于当前播放状态下的可用态
 */
public interface Activatable {
    boolean isActive();

    void setActive(boolean active);
}
