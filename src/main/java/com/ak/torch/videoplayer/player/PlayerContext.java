/*
 * Gives control builders the host activity and the player's click handler.
 */
package com.ak.torch.videoplayer.player;

import android.app.Activity;

import com.ak.torch.videoplayer.ClickHandler;

/**
 * 控件创建所需的播放器上下文
 */
public interface PlayerContext {
    Activity getActivity();

    ClickHandler getClickHandler();
}
